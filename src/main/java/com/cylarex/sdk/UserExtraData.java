/*
 * Holds a game role's id, level and name plus its server id and name as plain strings, with
 * getters, setters and a toString for logging. The class is marked deprecated. Every field starts
 * as an empty string except serverID, which starts null.
 */
package com.cylarex.sdk;

@Deprecated
public class UserExtraData {
    public static UserExtraData mUserExtraData;
    private String roleID = "";
    private String roleLevel = "";
    private String roleName = "";
    private String serverID;
    private String serverName = "";

    public String getRoleID() {
        return this.roleID;
    }

    public String getRoleLevel() {
        return this.roleLevel;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public String getServerID() {
        return this.serverID;
    }

    public String getServerName() {
        return this.serverName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        // roleName is printed before roleLevel, and a null serverID shows as "null".
        return "UserExtraData{roleID='" + this.roleID + '\'' + ", roleName='" + this.roleName + '\'' + ", roleLevel='" + this.roleLevel + '\''
                + ", serverID='" + this.serverID + '\'' + ", serverName='" + this.serverName + '\'' + '}';
    }
}
