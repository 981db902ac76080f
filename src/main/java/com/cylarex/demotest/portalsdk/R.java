package com.cylarex.demotest.portalsdk;

public final class R {
    private R() {}  public static final class id {
    
        private id() {}
        public static final int thinking_analytics_tag_view_fragment_name=0x7f010000;
        public static final int thinking_analytics_tag_view_id=0x7f010001;
        public static final int thinking_analytics_tag_view_ignored=0x7f010002;
        public static final int thinking_analytics_tag_view_onclick_timestamp=0x7f010003;
        public static final int thinking_analytics_tag_view_properties=0x7f010004;
        public static final int thinking_analytics_tag_view_value=0x7f010005;
        }  public static final class string {
        
    
        private string() {}
        public static final int app_name=0x7f030005;
        }  public static final class xml {
    
        private xml() {}
        public static final int custom_torch_file_paths=0x7f050000;
    }
}
