/*
 * Defines two protocol-buffer lite messages with their enums. ReportRequestBody carries a product,
 * an event type, a version, a timestamp and a string-to-string payload map. ReportResponseBody
 * carries an integer ok code, an error message and a string-to-string data map. Each message keeps
 * one immutable DEFAULT_INSTANCE that serves as the prototype for builders and parsers. Values
 * change only through a Builder, which calls copyOnWrite before every mutation. Encoding goes
 * through writeTo and getSerializedSize, which skip zero and empty fields. Decoding runs from the
 * static parseFrom helpers into dynamicMethod's MERGE_FROM_STREAM loop.
 */
package com.cylarex.sdk.socket.protobuf;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

/**
 * Holder class with a private constructor, so it is never instantiated; it only groups the enums,
 * messages and their read-only interfaces.
 */
public final class ProtoReport {
    private ProtoReport() {
    }

    /**
     * No extensions are declared here, so the given registry is left unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    /**
     * Wire numbers for the event kind carried in ReportRequestBody's type field. The numbers are
     * spaced in groups of ten. UNRECOGNIZED holds -1 and is never returned by forNumber; the
     * messages substitute it when a stored number has no constant.
     */
    public enum Type implements Internal.EnumLite {
        UNKNOWN(0),
        GAME_START(10),
        LOGIN_INIT(20),
        LOGIN_SUCC(21),
        LOGIN_SUBMIT(22),
        PAY_INIT(30),
        PAY_SUCC(31),
        PAY_SUBMIT(32),
        HEARTBEAT(40),
        HEARTBEAT_STOP(41),
        BI_DATA(50),
        UNRECOGNIZED(-1);

        public static final int BI_DATA_VALUE = 50;
        public static final int GAME_START_VALUE = 10;
        public static final int HEARTBEAT_STOP_VALUE = 41;
        public static final int HEARTBEAT_VALUE = 40;
        public static final int LOGIN_INIT_VALUE = 20;
        public static final int LOGIN_SUBMIT_VALUE = 22;
        public static final int LOGIN_SUCC_VALUE = 21;
        public static final int PAY_INIT_VALUE = 30;
        public static final int PAY_SUBMIT_VALUE = 32;
        public static final int PAY_SUCC_VALUE = 31;
        public static final int UNKNOWN_VALUE = 0;
        /**
         * Lookup the protobuf runtime can use to turn a wire number into a constant; it simply
         * delegates to forNumber, so an unlisted number yields null.
         */
        private static final Internal.EnumLiteMap<Type> internalValueMap = new Internal.EnumLiteMap<Type>() {
            @Override
            public Type findValueByNumber(int number) {
                return Type.forNumber(number);
            }
        };
        private final int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * Maps a wire number to its constant by tests on 0, 10, 50, 40 and 41 first, then switches
         * over the login and pay groups. Any other number, including -1, returns null. For
         * example, forNumber(31) falls through the first five tests to the inner switch and
         * returns PAY_SUCC, while forNumber(33) returns null.
         */
        public static Type forNumber(int value) {
            if (value == 0) {
                return UNKNOWN;
            }
            if (value == 10) {
                return GAME_START;
            }
            if (value == 50) {
                return BI_DATA;
            }
            if (value == 40) {
                return HEARTBEAT;
            }
            if (value == 41) {
                return HEARTBEAT_STOP;
            }
            switch (value) {
                case 20:
                    return LOGIN_INIT;
                case 21:
                    return LOGIN_SUCC;
                case 22:
                    return LOGIN_SUBMIT;
                default:
                    switch (value) {
                        case 30:
                            return PAY_INIT;
                        case 31:
                            return PAY_SUCC;
                        case 32:
                            return PAY_SUBMIT;
                        default:
                            return null;
                    }
            }
        }

        public static Internal.EnumLiteMap<Type> internalGetValueMap() {
            return internalValueMap;
        }

        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Kept only for older callers; behaves exactly like forNumber, including returning null
         * for unlisted numbers.
         */
        @Deprecated
        public static Type valueOf(int value) {
            return forNumber(value);
        }
    }

    /**
     * Wire numbers for the client platform in ReportRequestBody's product field. The zero constant
     * is spelled UNKOWN; keep that spelling, because clearProduct and writeTo refer to it by that
     * name.
     */
    public enum Product implements Internal.EnumLite {
        UNKOWN(0),
        ANDROID_SDK(1),
        IOS_SDK(2),
        UNRECOGNIZED(-1);

        public static final int ANDROID_SDK_VALUE = 1;
        public static final int IOS_SDK_VALUE = 2;
        public static final int UNKOWN_VALUE = 0;
        private static final Internal.EnumLiteMap<Product> internalValueMap = new Internal.EnumLiteMap<Product>() {
            @Override
            public Product findValueByNumber(int number) {
                return Product.forNumber(number);
            }
        };
        private final int value;


        Product(int value) {
            this.value = value;
        }

        /**
         * Returns UNKOWN for 0, ANDROID_SDK for 1 and IOS_SDK for 2. Every other number, including
         * UNRECOGNIZED's -1, returns null, which getProduct then turns into UNRECOGNIZED.
         */
        public static Product forNumber(int value) {
            if (value == 0) {
                return UNKOWN;
            }
            if (value == 1) {
                return ANDROID_SDK;
            }
            if (value != 2) {
                return null;
            }
            return IOS_SDK;
        }

        public static Internal.EnumLiteMap<Product> internalGetValueMap() {
            return internalValueMap;
        }

        @Override
        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static Product valueOf(int value) {
            return forNumber(value);
        }
    }

    /**
     * Immutable request message with five fields numbered 1 to 5. Reads go through the getters.
     * Writes happen only inside the private setters, which the nested Builder calls after
     * copyOnWrite has given it an instance of its own.
     */
    public static final class ReportRequestBody extends GeneratedMessageLite<ReportRequestBody, ReportRequestBody.Builder> implements ReportRequestBodyOrBuilder {
        /**
         * Shared all-default prototype. It is frozen in the static block below and passed to every
         * parseFrom and newBuilder call as the starting point.
         */
        private static final ReportRequestBody DEFAULT_INSTANCE = new ReportRequestBody();
        public static final int PAYLOAD_FIELD_NUMBER = 5;
        public static final int PRODUCT_FIELD_NUMBER = 1;
        /**
         * Built lazily in GET_PARSER. It is volatile so the double-checked lock there publishes a
         * fully constructed parser to other threads.
         */
        private static volatile Parser<ReportRequestBody> PARSER = null;
        public static final int TIMESTAMP_FIELD_NUMBER = 4;
        public static final int TYPE_FIELD_NUMBER = 2;
        public static final int VERSION_FIELD_NUMBER = 3;
        private int bitField0_;
        /**
         * Starts as the library's shared empty map field. It is replaced by a private mutable copy
         * on the first write, in internalGetMutablePayload or during parsing, so the shared empty
         * map is never altered.
         */
        private MapFieldLite<String, String> payload_ = MapFieldLite.emptyMapField();
        private int product_;
        private long timestamp_;
        private int type_;
        private int version_;


        /**
         * Private so that instances come only from DEFAULT_INSTANCE, NEW_MUTABLE_INSTANCE or
         * builders.
         */
        private ReportRequestBody() {
        }

        @Override
        public int getProductValue() {
            return this.product_;
        }

        /**
         * Converts the raw number on each call. A number without a constant, for example 7, gives
         * UNRECOGNIZED, while getProductValue still returns 7 and writeTo still sends 7.
         */
        @Override
        public Product getProduct() {
            Product result = Product.forNumber(this.product_);
            return result == null ? Product.UNRECOGNIZED : result;
        }

        /**
         * Stores any int without checking it against Product. This is how numbers from a newer
         * peer survive a round trip.
         */
        private void setProductValue(int value) {
            this.product_ = value;
        }

        /**
         * Rejects null with NullPointerException before storing the constant's number. Passing
         * UNRECOGNIZED stores its -1.
         */
        private void setProduct(Product value) {
            if (value != null) {
                this.product_ = value.getNumber();
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Resetting to UNKOWN's 0 makes writeTo omit field 1 entirely.
         */
        private void clearProduct() {
            this.product_ = Product.UNKOWN.getNumber();
        }

        @Override
        public int getTypeValue() {
            return this.type_;
        }

        /**
         * Returns UNRECOGNIZED when the stored number, for example 33, has no Type constant, while
         * getTypeValue keeps the raw 33.
         */
        @Override
        public Type getType() {
            Type result = Type.forNumber(this.type_);
            return result == null ? Type.UNRECOGNIZED : result;
        }

        private void setTypeValue(int value) {
            this.type_ = value;
        }

        private void setType(Type value) {
            if (value != null) {
                this.type_ = value.getNumber();
                return;
            }
            throw new NullPointerException();
        }

        private void clearType() {
            this.type_ = Type.UNKNOWN.getNumber();
        }

        @Override
        public int getVersion() {
            return this.version_;
        }

        /**
         * Encoded as an unsigned 32-bit varint. A negative int such as -1 therefore costs five
         * data bytes plus one tag byte, and readUInt32 returns it as -1 again.
         */
        private void setVersion(int value) {
            this.version_ = value;
        }

        private void clearVersion() {
            this.version_ = 0;
        }

        @Override
        public long getTimestamp() {
            return this.timestamp_;
        }

        /**
         * Written as a signed 64-bit varint, so any negative timestamp takes ten data bytes on the
         * wire. Zero is not written at all.
         */
        private void setTimestamp(long value) {
            this.timestamp_ = value;
        }

        private void clearTimestamp() {
            this.timestamp_ = 0;
        }

        /**
         * Returns the live map without copying. Callers in this class only read from it, and
         * public access wraps it as unmodifiable.
         */
        private MapFieldLite<String, String> internalGetPayload() {
            return this.payload_;
        }

        /**
         * Copies the map only while it is still the shared or frozen one, so repeated writes reuse
         * the same mutable copy.
         */
        private MapFieldLite<String, String> internalGetMutablePayload() {
            if (!this.payload_.isMutable()) {
                this.payload_ = this.payload_.mutableCopy();
            }
            return this.payload_;
        }

        @Override
        public int getPayloadCount() {
            return internalGetPayload().size();
        }

        /**
         * Null keys are rejected up front with NullPointerException instead of being looked up.
         */
        @Override
        public boolean containsPayload(String key) {
            if (key != null) {
                return internalGetPayload().containsKey(key);
            }
            throw new NullPointerException();
        }

        @Override
        @Deprecated
        public Map<String, String> getPayload() {
            return getPayloadMap();
        }

        /**
         * Wraps the internal map in a read-only view. Changes made later to this instance's map
         * through a builder would not occur, because builders copy before writing.
         */
        @Override
        public Map<String, String> getPayloadMap() {
            return Collections.unmodifiableMap(internalGetPayload());
        }

        /**
         * Tests containsKey before get, so a present key always returns its stored value, even
         * when that value equals defaultValue.
         */
        @Override
        public String getPayloadOrDefault(String key, String defaultValue) {
            if (key != null) {
                Map<String, String> map = internalGetPayload();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            } else {
                throw new NullPointerException();
            }
        }

        /**
         * An absent key throws IllegalArgumentException and a null key throws
         * NullPointerException; a present key returns its value.
         */
        @Override
        public String getPayloadOrThrow(String key) {
            if (key != null) {
                Map<String, String> map = internalGetPayload();
                if (map.containsKey(key)) {
                    return map.get(key);
                }
                throw new IllegalArgumentException();
            }
            throw new NullPointerException();
        }

        /**
         * Mutable access used only by the Builder, always after copyOnWrite.
         */
        private Map<String, String> getMutablePayloadMap() {
            return internalGetMutablePayload();
        }

        /**
         * Writes fields in number order and skips each one that holds its zero value. For example,
         * product ANDROID_SDK and type HEARTBEAT with everything else zero produce the bytes 08 01
         * 10 28: tag 8 carries value 1, and tag 16 carries value 40.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.product_ != Product.UNKOWN.getNumber()) {
                output.writeEnum(1, this.product_);
            }
            if (this.type_ != Type.UNKNOWN.getNumber()) {
                output.writeEnum(2, this.type_);
            }
            int version = this.version_;
            if (version != 0) {
                output.writeUInt32(3, version);
            }
            long timestamp = this.timestamp_;
            if (timestamp != 0) {
                output.writeInt64(4, timestamp);
            }
            // Each map entry becomes its own length-delimited field 5, holding the key as entry
            // field 1 and the value as entry field 2. Iteration order of the map decides the order
            // of the entries.
            for (Map.Entry<String, String> entry : internalGetPayload().entrySet()) {
                PayloadDefaultEntryHolder.defaultEntry.serializeTo(output, 5, entry.getKey(), entry.getValue());
            }
        }

        /**
         * Mirrors writeTo field by field, so the two must change together. The result is cached in
         * memoizedSerializedSize, where -1 means not yet computed. The cache stays valid because a
         * built message is never mutated. For the example in writeTo, each enum field costs one
         * tag byte plus one value byte, giving a total of 4.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int total = 0;
            if (this.product_ != Product.UNKOWN.getNumber()) {
                total = CodedOutputStream.computeEnumSize(1, this.product_);
            }
            if (this.type_ != Type.UNKNOWN.getNumber()) {
                total += CodedOutputStream.computeEnumSize(2, this.type_);
            }
            int version = this.version_;
            if (version != 0) {
                total += CodedOutputStream.computeUInt32Size(3, version);
            }
            long timestamp = this.timestamp_;
            if (timestamp != 0) {
                total += CodedOutputStream.computeInt64Size(4, timestamp);
            }
            for (Map.Entry<String, String> entry : internalGetPayload().entrySet()) {
                total += PayloadDefaultEntryHolder.defaultEntry.computeMessageSize(5, entry.getKey(), entry.getValue());
            }
            this.memoizedSerializedSize = total;
            return total;
        }

        /**
         * Every parseFrom overload starts from DEFAULT_INSTANCE and ends in dynamicMethod's
         * MERGE_FROM_STREAM case. Malformed input raises InvalidProtocolBufferException.
         */
        public static ReportRequestBody parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ReportRequestBody parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ReportRequestBody parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ReportRequestBody parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ReportRequestBody parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ReportRequestBody parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first, then parses exactly that many bytes as one message.
         * This lets several messages share one stream.
         */
        public static ReportRequestBody parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ReportRequestBody parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ReportRequestBody parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ReportRequestBody parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The builder starts from the frozen default, so its first setter call makes a private
         * copy.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from defaults and merges the prototype in. Nonzero scalars and all map entries of
         * the prototype are carried over, while zero fields stay at their defaults.
         */
        public static Builder newBuilder(ReportRequestBody prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Mutable front for ReportRequestBody. Every setter and clearer calls copyOnWrite before
         * touching the wrapped instance, so a message already returned by build() is not changed
         * by later builder calls.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ReportRequestBody, Builder> implements ReportRequestBodyOrBuilder {
            private Builder() {
                super(ReportRequestBody.DEFAULT_INSTANCE);
            }

            @Override
            public int getProductValue() {
                return this.instance.getProductValue();
            }

            /**
             * Like the message's own setter, this accepts numbers outside the Product enum.
             */
            public Builder setProductValue(int value) {
                copyOnWrite();
                this.instance.setProductValue(value);
                return this;
            }

            @Override
            public Product getProduct() {
                return this.instance.getProduct();
            }

            public Builder setProduct(Product value) {
                copyOnWrite();
                this.instance.setProduct(value);
                return this;
            }

            public Builder clearProduct() {
                copyOnWrite();
                this.instance.clearProduct();
                return this;
            }

            @Override
            public int getTypeValue() {
                return this.instance.getTypeValue();
            }

            public Builder setTypeValue(int value) {
                copyOnWrite();
                this.instance.setTypeValue(value);
                return this;
            }

            @Override
            public Type getType() {
                return this.instance.getType();
            }

            public Builder setType(Type value) {
                copyOnWrite();
                this.instance.setType(value);
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                this.instance.clearType();
                return this;
            }

            @Override
            public int getVersion() {
                return this.instance.getVersion();
            }

            public Builder setVersion(int value) {
                copyOnWrite();
                this.instance.setVersion(value);
                return this;
            }

            public Builder clearVersion() {
                copyOnWrite();
                this.instance.clearVersion();
                return this;
            }

            @Override
            public long getTimestamp() {
                return this.instance.getTimestamp();
            }

            public Builder setTimestamp(long value) {
                copyOnWrite();
                this.instance.setTimestamp(value);
                return this;
            }

            public Builder clearTimestamp() {
                copyOnWrite();
                this.instance.clearTimestamp();
                return this;
            }

            @Override
            public int getPayloadCount() {
                return this.instance.getPayloadMap().size();
            }

            /**
             * Reads go straight through to the current instance without copying, so they see all
             * edits made so far.
             */
            @Override
            public boolean containsPayload(String key) {
                if (key != null) {
                    return this.instance.getPayloadMap().containsKey(key);
                }
                throw new NullPointerException();
            }

            @Override
            @Deprecated
            public Map<String, String> getPayload() {
                return getPayloadMap();
            }

            @Override
            public Map<String, String> getPayloadMap() {
                return Collections.unmodifiableMap(this.instance.getPayloadMap());
            }

            @Override
            public String getPayloadOrDefault(String key, String defaultValue) {
                if (key != null) {
                    Map<String, String> map = this.instance.getPayloadMap();
                    return map.containsKey(key) ? map.get(key) : defaultValue;
                } else {
                    throw new NullPointerException();
                }
            }

            @Override
            public String getPayloadOrThrow(String key) {
                if (key != null) {
                    Map<String, String> map = this.instance.getPayloadMap();
                    if (map.containsKey(key)) {
                        return map.get(key);
                    }
                    throw new IllegalArgumentException();
                }
                throw new NullPointerException();
            }

            /**
             * Empties only the builder's own copy of the map; messages built earlier keep their
             * entries.
             */
            public Builder clearPayload() {
                copyOnWrite();
                this.instance.getMutablePayloadMap().clear();
                return this;
            }

            /**
             * Removing a key that is absent leaves the map unchanged; a null key is rejected
             * before any copy is made.
             */
            public Builder removePayload(String key) {
                if (key != null) {
                    copyOnWrite();
                    this.instance.getMutablePayloadMap().remove(key);
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * Both key and value are checked for null before copyOnWrite, so a rejected call
             * leaves the builder untouched. A duplicate key replaces the earlier value.
             */
            public Builder putPayload(String key, String value) {
                if (key == null) {
                    throw new NullPointerException();
                } else if (value != null) {
                    copyOnWrite();
                    this.instance.getMutablePayloadMap().put(key, value);
                    return this;
                } else {
                    throw new NullPointerException();
                }
            }

            /**
             * Adds every entry of values to the builder's map, with later keys replacing existing
             * ones.
             */
            public Builder putAllPayload(Map<String, String> values) {
                copyOnWrite();
                this.instance.getMutablePayloadMap().putAll(values);
                return this;
            }
        }

        /**
         * Single dispatch point that the protobuf lite runtime calls for creating instances,
         * freezing, building, merging, parsing and fetching the parser. The method's signature
         * declares no checked exceptions.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ReportRequestBody();
                // A non-null result tells the runtime the message is initialized. This message has
                // no required fields, so the check always passes.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Freezes the map so that any later put on it fails; the scalar fields need no
                // freezing.
                case MAKE_IMMUTABLE:
                    this.payload_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Combines this message with other field by field through the visitor. With the
                // merge visitor, a nonzero value in other replaces this one and a zero leaves this
                // one in place. For example, a version of 3 merged with 0 stays 3, and merged with
                // 5 becomes 5.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ReportRequestBody other = (ReportRequestBody) arg1;
                    int product = this.product_;
                    int otherProduct = other.product_;
                    this.product_ = visitor.visitInt(product != 0, product, otherProduct != 0, otherProduct);
                    int type = this.type_;
                    int otherType = other.type_;
                    this.type_ = visitor.visitInt(type != 0, type, otherType != 0, otherType);
                    int version = this.version_;
                    int otherVersion = other.version_;
                    this.version_ = visitor.visitInt(version != 0, version, otherVersion != 0, otherVersion);
                    long timestamp = this.timestamp_;
                    long otherTimestamp = other.timestamp_;
                    this.timestamp_ = visitor.visitLong(timestamp != 0, timestamp, otherTimestamp != 0, otherTimestamp);
                    this.payload_ = visitor.visitMap(this.payload_, other.internalGetPayload());
                    // bitField0_ is merged only for the merge visitor, not for equality or other
                    // visits.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Reads tags until the end of input (tag 0). Each tag is the field number shifted
                // left three bits, combined with the wire type. Tags 8, 16, 24 and 32 are varint
                // fields 1 to 4, and 42 is length-delimited field 5. A repeated scalar field keeps
                // the last value read.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                this.product_ = input.readEnum();
                            } else if (tag == 16) {
                                this.type_ = input.readEnum();
                            } else if (tag == 24) {
                                this.version_ = input.readUInt32();
                            } else if (tag == 32) {
                                this.timestamp_ = input.readInt64();
                            } else if (tag == 42) {
                                if (!this.payload_.isMutable()) {
                                    this.payload_ = this.payload_.mutableCopy();
                                }
                                PayloadDefaultEntryHolder.defaultEntry.parseInto(this.payload_, input, extensionRegistry);
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // The return value is not the parsed data; the fields were written into this
                    // instance.
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Double-checked lazy creation: the unsynchronized test avoids locking once PARSER
                // is set, and the second test inside the lock stops two threads from each creating
                // one.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (ReportRequestBody.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Freezes the shared default so that builders and parsers copy it rather than changing
            // it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ReportRequestBody getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the same lazily created parser that GET_PARSER hands out.
         */
        public static Parser<ReportRequestBody> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Nested holder so the map-entry prototype is created only when the class is first used.
         * It describes entries whose keys and values are both strings.
         */
        private static final class PayloadDefaultEntryHolder {
            static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
        }
    }

    /**
     * Read-only view shared by the message and its Builder, so callers can inspect either one
     * through the same methods.
     */
    public interface ReportRequestBodyOrBuilder extends MessageLiteOrBuilder {
        boolean containsPayload(String key);

        Product getProduct();

        int getProductValue();

        @Deprecated
        Map<String, String> getPayload();

        int getPayloadCount();

        Map<String, String> getPayloadMap();

        String getPayloadOrDefault(String key, String defaultValue);

        String getPayloadOrThrow(String key);

        long getTimestamp();

        Type getType();

        int getTypeValue();

        int getVersion();
    }

    /**
     * Immutable response message with an ok code (field 1), an error string (field 2) and a string
     * map (field 3). It is built, encoded and parsed the same way as ReportRequestBody.
     */
    public static final class ReportResponseBody extends GeneratedMessageLite<ReportResponseBody, ReportResponseBody.Builder> implements ReportResponseBodyOrBuilder {
        private static final ReportResponseBody DEFAULT_INSTANCE = new ReportResponseBody();
        public static final int DATA_FIELD_NUMBER = 3;
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int OK_FIELD_NUMBER = 1;
        private static volatile Parser<ReportResponseBody> PARSER;
        private int bitField0_;
        private MapFieldLite<String, String> data_ = MapFieldLite.emptyMapField();
        private String errmsg_ = "";
        private int ok_;

        private ReportResponseBody() {
        }

        @Override
        public int getOk() {
            return this.ok_;
        }

        /**
         * Stored as a signed 32-bit value. A negative ok is written as a ten-byte varint, and zero
         * is not written.
         */
        private void setOk(int value) {
            this.ok_ = value;
        }

        private void clearOk() {
            this.ok_ = 0;
        }

        @Override
        public String getErrmsg() {
            return this.errmsg_;
        }

        /**
         * Encodes the string to UTF-8 again on every call, returning a new ByteString each time.
         */
        @Override
        public ByteString getErrmsgBytes() {
            return ByteString.copyFromUtf8(this.errmsg_);
        }

        private void setErrmsg(String value) {
            if (value != null) {
                this.errmsg_ = value;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Rejects bytes that are not valid UTF-8 before decoding them, so errmsg_ always holds
         * text that writeString can encode back.
         */
        private void setErrmsgBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.errmsg_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Resets to the default instance's value, which makes writeTo omit field 2.
         */
        private void clearErrmsg() {
            this.errmsg_ = getDefaultInstance().getErrmsg();
        }

        private MapFieldLite<String, String> internalGetData() {
            return this.data_;
        }

        private MapFieldLite<String, String> internalGetMutableData() {
            if (!this.data_.isMutable()) {
                this.data_ = this.data_.mutableCopy();
            }
            return this.data_;
        }

        @Override
        public int getDataCount() {
            return internalGetData().size();
        }

        @Override
        public boolean containsData(String key) {
            if (key != null) {
                return internalGetData().containsKey(key);
            }
            throw new NullPointerException();
        }

        @Override
        @Deprecated
        public Map<String, String> getData() {
            return getDataMap();
        }

        @Override
        public Map<String, String> getDataMap() {
            return Collections.unmodifiableMap(internalGetData());
        }

        @Override
        public String getDataOrDefault(String key, String defaultValue) {
            if (key != null) {
                Map<String, String> map = internalGetData();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            } else {
                throw new NullPointerException();
            }
        }

        @Override
        public String getDataOrThrow(String key) {
            if (key != null) {
                Map<String, String> map = internalGetData();
                if (map.containsKey(key)) {
                    return map.get(key);
                }
                throw new IllegalArgumentException();
            }
            throw new NullPointerException();
        }

        private Map<String, String> getMutableDataMap() {
            return internalGetMutableData();
        }

        /**
         * Writes fields in number order and skips a zero ok and an empty errmsg. For example, ok 1
         * alone encodes as the bytes 08 01.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            int ok = this.ok_;
            if (ok != 0) {
                output.writeInt32(1, ok);
            }
            // The empty test here and in getSerializedSize must match, or the cached size would
            // differ from the bytes actually written.
            if (!this.errmsg_.isEmpty()) {
                output.writeString(2, getErrmsg());
            }
            for (Map.Entry<String, String> entry : internalGetData().entrySet()) {
                DataDefaultEntryHolder.defaultEntry.serializeTo(output, 3, entry.getKey(), entry.getValue());
            }
        }

        /**
         * Uses the same rules as writeTo and caches the total in memoizedSerializedSize. Adding a
         * field means changing both methods together.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int total = 0;
            int ok = this.ok_;
            if (ok != 0) {
                total = CodedOutputStream.computeInt32Size(1, ok);
            }
            if (!this.errmsg_.isEmpty()) {
                total += CodedOutputStream.computeStringSize(2, getErrmsg());
            }
            for (Map.Entry<String, String> entry : internalGetData().entrySet()) {
                total += DataDefaultEntryHolder.defaultEntry.computeMessageSize(3, entry.getKey(), entry.getValue());
            }
            this.memoizedSerializedSize = total;
            return total;
        }

        public static ReportResponseBody parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ReportResponseBody parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ReportResponseBody parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ReportResponseBody parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ReportResponseBody parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ReportResponseBody parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ReportResponseBody parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ReportResponseBody parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ReportResponseBody parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ReportResponseBody parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(ReportResponseBody prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Mutable front for ReportResponseBody, following the same copy-before-write rule as the
         * request Builder.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ReportResponseBody, Builder> implements ReportResponseBodyOrBuilder {
            private Builder() {
                super(ReportResponseBody.DEFAULT_INSTANCE);
            }

            @Override
            public int getOk() {
                return this.instance.getOk();
            }

            public Builder setOk(int value) {
                copyOnWrite();
                this.instance.setOk(value);
                return this;
            }

            public Builder clearOk() {
                copyOnWrite();
                this.instance.clearOk();
                return this;
            }

            @Override
            public String getErrmsg() {
                return this.instance.getErrmsg();
            }

            @Override
            public ByteString getErrmsgBytes() {
                return this.instance.getErrmsgBytes();
            }

            public Builder setErrmsg(String value) {
                copyOnWrite();
                this.instance.setErrmsg(value);
                return this;
            }

            /**
             * The null and UTF-8 checks run inside the instance's setter after copyOnWrite. A
             * failing call has therefore already made the builder's copy, but leaves its fields
             * unchanged.
             */
            public Builder setErrmsgBytes(ByteString value) {
                copyOnWrite();
                this.instance.setErrmsgBytes(value);
                return this;
            }

            public Builder clearErrmsg() {
                copyOnWrite();
                this.instance.clearErrmsg();
                return this;
            }

            @Override
            public int getDataCount() {
                return this.instance.getDataMap().size();
            }

            @Override
            public boolean containsData(String key) {
                if (key != null) {
                    return this.instance.getDataMap().containsKey(key);
                }
                throw new NullPointerException();
            }

            @Override
            @Deprecated
            public Map<String, String> getData() {
                return getDataMap();
            }

            @Override
            public Map<String, String> getDataMap() {
                return Collections.unmodifiableMap(this.instance.getDataMap());
            }

            @Override
            public String getDataOrDefault(String key, String defaultValue) {
                if (key != null) {
                    Map<String, String> map = this.instance.getDataMap();
                    return map.containsKey(key) ? map.get(key) : defaultValue;
                } else {
                    throw new NullPointerException();
                }
            }

            @Override
            public String getDataOrThrow(String key) {
                if (key != null) {
                    Map<String, String> map = this.instance.getDataMap();
                    if (map.containsKey(key)) {
                        return map.get(key);
                    }
                    throw new IllegalArgumentException();
                }
                throw new NullPointerException();
            }

            public Builder clearData() {
                copyOnWrite();
                this.instance.getMutableDataMap().clear();
                return this;
            }

            public Builder removeData(String key) {
                if (key != null) {
                    copyOnWrite();
                    this.instance.getMutableDataMap().remove(key);
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder putData(String key, String value) {
                if (key == null) {
                    throw new NullPointerException();
                } else if (value != null) {
                    copyOnWrite();
                    this.instance.getMutableDataMap().put(key, value);
                    return this;
                } else {
                    throw new NullPointerException();
                }
            }

            /**
             * All entries are added to the builder's copy, and existing keys take the new values.
             */
            public Builder putAllData(Map<String, String> values) {
                copyOnWrite();
                this.instance.getMutableDataMap().putAll(values);
                return this;
            }
        }

        /**
         * Same dispatch as the request message, covering the three fields of the response.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ReportResponseBody();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    this.data_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ReportResponseBody other = (ReportResponseBody) arg1;
                    int ok = this.ok_;
                    int otherOk = other.ok_;
                    this.ok_ = visitor.visitInt(ok != 0, ok, otherOk != 0, otherOk);
                    // An empty errmsg counts as unset, so merging an empty string in never
                    // overwrites existing text.
                    this.errmsg_ = visitor.visitString(!this.errmsg_.isEmpty(), this.errmsg_, !other.errmsg_.isEmpty(), other.errmsg_);
                    this.data_ = visitor.visitMap(this.data_, other.internalGetData());
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                this.ok_ = input.readInt32();
                            } else if (tag == 18) {
                                // Field 2 is read as length-delimited text and must be valid
                                // UTF-8, otherwise InvalidProtocolBufferException is raised and
                                // wrapped as below.
                                this.errmsg_ = input.readStringRequireUtf8();
                            } else if (tag == 26) {
                                if (!this.data_.isMutable()) {
                                    this.data_ = this.data_.mutableCopy();
                                }
                                DataDefaultEntryHolder.defaultEntry.parseInto(this.data_, input, extensionRegistry);
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (ReportResponseBody.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ReportResponseBody getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ReportResponseBody> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Lazily created entry prototype for the data map, with string keys and string values.
         */
        private static final class DataDefaultEntryHolder {
            static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
        }
    }

    /**
     * Read-only methods implemented by both ReportResponseBody and its Builder.
     */
    public interface ReportResponseBodyOrBuilder extends MessageLiteOrBuilder {
        boolean containsData(String key);

        @Deprecated
        Map<String, String> getData();

        int getDataCount();

        Map<String, String> getDataMap();

        String getDataOrDefault(String key, String defaultValue);

        String getDataOrThrow(String key);

        String getErrmsg();

        ByteString getErrmsgBytes();

        int getOk();
    }
}
