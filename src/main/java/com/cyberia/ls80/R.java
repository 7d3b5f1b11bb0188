package com.cyberia.ls80;

public final class R {

    /**
     * Inner class for the string resource.
     *
     */
    public static final class string {		
        /**
         * Resource id value of R.string.app_name.
         */
        public static final int app_name = 0x7f060000;
        /**
         * Resource id value of R.string.double_back_exit.
         */
        public static final int double_back_exit = 0x7f060001;
        /**
         * Resource id value of R.string.impression.
         */
        public static final int impression = 0x7f060002;
        /**
         * Resource id value of R.string.impress_title.
         */
        public static final int impress_title = 0x7f060003;
        /**
         * Resource id value of R.string.map.
         */
        public static final int map = 0x7f060004;
        /**
         * Resource id value of R.string.gonglue.
         */
        public static final int gonglue = 0x7f060005;
        /**
         * Resource id value of R.string.youji.
         */
        public static final int youji = 0x7f060006;
        /**
         * Resource id value of R.string.more.
         */
        public static final int more = 0x7f060007;
        /**
         * Resource id value of R.string.loading.
         */
        public static final int loading = 0x7f060008;
        /**
         * Resource id value of R.string.extracting.
         */
        public static final int extracting = 0x7f060009;
        /**
         * Resource id value of R.string.delete.
         */
        public static final int delete = 0x7f06000a;
        /**
         * Resource id value of R.string.del_succeed.
         */
        public static final int del_succeed = 0x7f06000b;
        /**
         * Resource id value of R.string.all.
         */
        public static final int all = 0x7f06000c;
        /**
         * Resource id value of R.string.gonglue_and_route.
         */
        public static final int gonglue_and_route = 0x7f06000d;
        /**
         * Resource id value of R.string.pic_and_mood.
         */
        public static final int pic_and_mood = 0x7f06000e;
        /**
         * Resource id value of R.string.offline_mode.
         */
        public static final int offline_mode = 0x7f06000f;
        /**
         * Resource id value of R.string.offline_mode_des.
         */
        public static final int offline_mode_des = 0x7f060010;
        /**
         * Resource id value of R.string.offline_mode_des_detail.
         */
        public static final int offline_mode_des_detail = 0x7f060011;
        /**
         * Resource id value of R.string.rank_nearby.
         */
        public static final int rank_nearby = 0x7f060012;
        /**
         * Resource id value of R.string.rank_all.
         */
        public static final int rank_all = 0x7f060013;
        /**
         * Resource id value of R.string.setting.
         */
        public static final int setting = 0x7f060014;
        /**
         * Resource id value of R.string.more_gonglue.
         */
        public static final int more_gonglue = 0x7f060015;
        /**
         * Resource id value of R.string.app_recommend.
         */
        public static final int app_recommend = 0x7f060016;
        /**
         * Resource id value of R.string.fav_count.
         */
        public static final int fav_count = 0x7f060017;
        /**
         * Resource id value of R.string.my_fav.
         */
        public static final int my_fav = 0x7f060018;
        /**
         * Resource id value of R.string.offline_alert_title.
         */
        public static final int offline_alert_title = 0x7f060019;
        /**
         * Resource id value of R.string.change_to_online.
         */
        public static final int change_to_online = 0x7f06001a;
        /**
         * Resource id value of R.string.cancel.
         */
        public static final int cancel = 0x7f06001b;
        /**
         * Resource id value of R.string.confirm.
         */
        public static final int confirm = 0x7f06001c;
        /**
         * Resource id value of R.string.youji_online_title.
         */
        public static final int youji_online_title = 0x7f06001d;
        /**
         * Resource id value of R.string.youji_online_msg.
         */
        public static final int youji_online_msg = 0x7f06001e;
        /**
         * Resource id value of R.string.youji_sync_to_local.
         */
        public static final int youji_sync_to_local = 0x7f06001f;
        /**
         * Resource id value of R.string.youji_list_title.
         */
        public static final int youji_list_title = 0x7f060020;
        /**
         * Resource id value of R.string.last_page_notice.
         */
        public static final int last_page_notice = 0x7f060021;
        /**
         * Resource id value of R.string.poi_search_tip.
         */
        public static final int poi_search_tip = 0x7f060022;
        /**
         * Resource id value of R.string.feedback.
         */
        public static final int feedback = 0x7f060023;
        /**
         * Resource id value of R.string.more_recomment.
         */
        public static final int more_recomment = 0x7f060024;
        /**
         * Resource id value of R.string.from.
         */
        public static final int from = 0x7f060025;
        /**
         * Resource id value of R.string.spot.
         */
        public static final int spot = 0x7f060026;
        /**
         * Resource id value of R.string.restaurant.
         */
        public static final int restaurant = 0x7f060027;
        /**
         * Resource id value of R.string.hotel.
         */
        public static final int hotel = 0x7f060028;
        /**
         * Resource id value of R.string.introduction.
         */
        public static final int introduction = 0x7f060029;
        /**
         * Resource id value of R.string.cancel_save.
         */
        public static final int cancel_save = 0x7f06002b;
        /**
         * Resource id value of R.string.save_succ.
         */
        public static final int save_succ = 0x7f06002a;
        /**
         * Resource id value of R.string.comment.
         */
        public static final int comment = 0x7f06002c;
        /**
         * Resource id value of R.string.search_of.
         */
        public static final int search_of = 0x7f06002d;
        /**
         * Resource id value of R.string.nearby_of.
         */
        public static final int nearby_of = 0x7f06002e;
        /**
         * Resource id value of R.string.locationing.
         */
        public static final int locationing = 0x7f06002f;
        /**
         * Resource id value of R.string.have_been.
         */
        public static final int have_been = 0x7f060030;
        /**
         * Resource id value of R.string.want_go.
         */
        public static final int want_go = 0x7f060031;
        /**
         * Resource id value of R.string.recommend_of.
         */
        public static final int recommend_of = 0x7f060033;
        /**
         * Resource id value of R.string.average.
         */
        public static final int average = 0x7f060032;
        /**
         * Resource id value of R.string.poi_distance_to_you.
         */
        public static final int poi_distance_to_you = 0x7f060034;
        /**
         * Resource id value of R.string.mode_app_need_network.
         */
        public static final int mode_app_need_network = 0x7f060036;
        /**
         * Resource id value of R.string.offline_mode_no_more_app.
         */
        public static final int offline_mode_no_more_app = 0x7f060035;
        /**
         * Resource id value of R.string.mode_gl_need_network.
         */
        public static final int mode_gl_need_network = 0x7f060038;
        /**
         * Resource id value of R.string.offline_mode_no_more_gl.
         */
        public static final int offline_mode_no_more_gl = 0x7f060037;
        /**
         * Resource id value of R.string.more_comm_need_network.
         */
        public static final int more_comm_need_network = 0x7f06003a;
        /**
         * Resource id value of R.string.offline_mode_no_more_comm.
         */
        public static final int offline_mode_no_more_comm = 0x7f060039;
        /**
         * Resource id value of R.string.use_map_need_network.
         */
        public static final int use_map_need_network = 0x7f06003c;
        /**
         * Resource id value of R.string.offline_mode_can_not_use_map.
         */
        public static final int offline_mode_can_not_use_map = 0x7f06003b;
        /**
         * Resource id value of R.string.network_unreliable.
         */
        public static final int network_unreliable = 0x7f06003d;
        /**
         * Resource id value of R.string.tips_navi_need_network.
         */
        public static final int tips_navi_need_network = 0x7f06003e;
        /**
         * Resource id value of R.string.network_not_available.
         */
        public static final int network_not_available = 0x7f06003f;
        /**
         * Resource id value of R.string.img_loading_faild.
         */
        public static final int img_loading_faild = 0x7f060040;
        /**
         * Resource id value of R.string.suggestion.
         */
        public static final int suggestion = 0x7f060041;
        /**
         * Resource id value of R.string.downloaded_already.
         */
        public static final int downloaded_already = 0x7f060042;
        /**
         * Resource id value of R.string.download_complete.
         */
        public static final int download_complete = 0x7f060043;
        /**
         * Resource id value of R.string.download_whole_youji.
         */
        public static final int download_whole_youji = 0x7f060044;
        /**
         * Resource id value of R.string.download_tip.
         */
        public static final int download_tip = 0x7f060045;
        /**
         * Resource id value of R.string.submit.
         */
        public static final int submit = 0x7f060046;
        /**
         * Resource id value of R.string.favorite.
         */
        public static final int favorite = 0x7f060047;
        /**
         * Resource id value of R.string.evaluate_title.
         */
        public static final int evaluate_title = 0x7f060048;
        /**
         * Resource id value of R.string.evaluate_useless.
         */
        public static final int evaluate_useless = 0x7f060049;
        /**
         * Resource id value of R.string.evaluate_little_help.
         */
        public static final int evaluate_little_help = 0x7f06004a;
        /**
         * Resource id value of R.string.evaluate_great.
         */
        public static final int evaluate_great = 0x7f06004b;
        /**
         * Resource id value of R.string.toast_feedback_no_level.
         */
        public static final int toast_feedback_no_level = 0x7f06004c;
        /**
         * Resource id value of R.string.toast_feedback_no_idea.
         */
        public static final int toast_feedback_no_idea = 0x7f06004d;
        /**
         * Resource id value of R.string.feedback_submit_done.
         */
        public static final int feedback_submit_done = 0x7f06004e;
        /**
         * Resource id value of R.string.feedback_submit_fail.
         */
        public static final int feedback_submit_fail = 0x7f06004f;
        /**
         * Resource id value of R.string.nick_title.
         */
        public static final int nick_title = 0x7f060050;
        /**
         * Resource id value of R.string.advise_title.
         */
        public static final int advise_title = 0x7f060051;
        /**
         * Resource id value of R.string.advise_tip.
         */
        public static final int advise_tip = 0x7f060052;
        /**
         * Resource id value of R.string.chapter_connect_spot.
         */
        public static final int chapter_connect_spot = 0x7f060053;
        /**
         * Resource id value of R.string.chapter_connect_hotel.
         */
        public static final int chapter_connect_hotel = 0x7f060054;
        /**
         * Resource id value of R.string.chapter_connect_restaurant.
         */
        public static final int chapter_connect_restaurant = 0x7f060055;
        /**
         * Resource id value of R.string.offline_mode_no_youji_download.
         */
        public static final int offline_mode_no_youji_download = 0x7f060056;
        /**
         * Resource id value of R.string.youji_download_need_network.
         */
        public static final int youji_download_need_network = 0x7f060057;
        /**
         * Resource id value of R.string.youji_download_fail.
         */
        public static final int youji_download_fail = 0x7f060058;
        /**
         * Resource id value of R.string.offline_mode_no_feedback.
         */
        public static final int offline_mode_no_feedback = 0x7f060059;
        /**
         * Resource id value of R.string.feedback_need_network.
         */
        public static final int feedback_need_network = 0x7f06005a;
        /**
         * Resource id value of R.string.feedback_notice.
         */
        public static final int feedback_notice = 0x7f06005b;

    }
    
    /**
     * Inner class for the style resource.
     *
     */
    public static final class style {       
        /**
         * Resource id value of R.style.whiteBgBlock.
         */
        public static final int whiteBgBlock = 0x7f070002;
        /**
         * Resource id value of R.style.dialog.
         */
        public static final int dialog = 0x7f070003;
        /**
         * Resource id value of R.style.commListView.
         */
        public static final int commListView = 0x7f070001;
        /**
         * Resource id value of R.style.commDivider.
         */
        public static final int commDivider = 0x7f070000;
        /**
         * Resource id value of R.style.feedbackTitle.
         */
        public static final int feedbackTitle = 0x7f070004;
        /**
         * Resource id value of R.style.moreItem.
         */
        public static final int moreItem = 0x7f070005;
        /**
         * Resource id value of R.style.moreDivider.
         */
        public static final int moreDivider = 0x7f070006;
    }
    /**
     * Inner class for the layout resource.
     *
     */
    public static final class layout {
        /**
         * Resource id value of R.layout.base.
         */
        public static final int base = 0x7f030002;
        /**
         * Resource id value of R.layout.main.
         */
        public static final int main = 0x7f030010;
        /**
         * Resource id value of R.layout.base_list.
         */
        public static final int base_list = 0x7f030003;
        /**
         * Resource id value of R.layout.base_web.
         */
        public static final int base_web = 0x7f030004;
        /**
         * Resource id value of R.layout.impress_page.
         */
        public static final int impress_page = 0x7f03000c;
        /**
         * Resource id value of R.layout.impress_page_item.
         */
        public static final int impress_page_item = 0x7f03000d;
        /**
         * Resource id value of R.layout.info_list_item.
         */
        public static final int info_list_item = 0x7f03000e;
        /**
         * Resource id value of R.layout.answer_item.
         */
        public static final int answer_item = 0x7f030000;
        /**
         * Resource id value of R.layout.simple_text_item.
         */
        public static final int simple_text_item = 0x7f030021;
        /**
         * Resource id value of R.layout.article_list_item.
         */
        public static final int article_list_item = 0x7f030001;
        /**
         * Resource id value of R.layout.youji_list_item.
         */
        public static final int youji_list_item = 0x7f030022;
        /**
         * Resource id value of R.layout.more.
         */
        public static final int more = 0x7f030014;
        /**
         * Resource id value of R.layout.rank_list.
         */
        public static final int rank_list = 0x7f03001c;
        /**
         * Resource id value of R.layout.rank_list_item.
         */
        public static final int rank_list_item = 0x7f03001d;
        /**
         * Resource id value of R.layout.poi_detail.
         */
        public static final int poi_detail = 0x7f030017;
        /**
         * Resource id value of R.layout.poi_desc.
         */
        public static final int poi_desc = 0x7f030016;
        /**
         * Resource id value of R.layout.poi_map.
         */
        public static final int poi_map = 0x7f03001a;
        /**
         * Resource id value of R.layout.setting.
         */
        public static final int setting = 0x7f030020;
        /**
         * Resource id value of R.layout.gonglue_grid.
         */
        public static final int gonglue_grid = 0x7f03000a;
        /**
         * Resource id value of R.layout.youji_short.
         */
        public static final int youji_short = 0x7f030023;
        /**
         * Resource id value of R.layout.favorite_item.
         */
        public static final int favorite_item = 0x7f030008;
        /**
         * Resource id value of R.layout.map.
         */
        public static final int map = 0x7f030011;
        /**
         * Resource id value of R.layout.list_foot_more.
         */
        public static final int list_foot_more = 0x7f03000f;
        /**
         * Resource id value of R.layout.map_search_list_item.
         */
        public static final int map_search_list_item = 0x7f030013;
        /**
         * Resource id value of R.layout.recent_layout.
         */
        public static final int recent_layout = 0x7f03001e;
        /**
         * Resource id value of R.layout.prepare.
         */
        public static final int prepare = 0x7f03001b;
        /**
         * Resource id value of R.layout.poi_list_item.
         */
        public static final int poi_list_item = 0x7f030019;
        /**
         * Resource id value of R.layout.offline_alert.
         */
        public static final int offline_alert = 0x7f030015;
        /**
         * Resource id value of R.layout.search_list.
         */
        public static final int search_list = 0x7f03001f;
        /**
         * Resource id value of R.layout.map_favo_layout.
         */
        public static final int map_favo_layout = 0x7f030012;
        /**
         * Resource id value of R.layout.poi_list.
         */
        public static final int poi_list = 0x7f030018;
        /**
         * Resource id value of R.layout.comms_item.
         */
        public static final int comms_item = 0x7f030007;
        /**
         * Resource id value of R.layout.comment_layout.
         */
        public static final int comment_layout = 0x7f030005;
        /**
         * Resource id value of R.layout.comment_layout_header.
         */
        public static final int comment_layout_header = 0x7f030006;
        /**
         * Resource id value of R.layout.impress_chapter_item.
         */
        public static final int impress_chapter_item = 0x7f03000b;
        /**
         * Resource id value of R.layout.feedback.
         */
        public static final int feedback = 0x7f030009;
    }
    public static final class id {
        /**
         * Resource id value of R.id.next.
         */
        public static final int next = 0x7f08000e;
        /**
         * Resource id value of R.id.content.
         */
        public static final int content = 0x7f080003;
        /**
         * Resource id value of R.id.topbar.
         */
        public static final int topbar = 0x7f080006;
        /**
         * Resource id value of R.id.mainLayout.
         */
        public static final int mainLayout = 0x7f080007;
        /**
         * Resource id value of R.id.listView.
         */
        public static final int listView = 0x7f080008;
        /**
         * Resource id value of R.id.progressBar.
         */
        public static final int progressBar = 0x7f08000a;
        /**
         * Resource id value of R.id.webView.
         */
        public static final int webView = 0x7f080009;
        /**
         * Resource id value of R.id.arraw.
         */
        public static final int arraw = 0x7f08004f;
        /**
         * Resource id value of R.id.location_self.
         */
        public static final int location_self = 0x7f080033;
        /**
         * Resource id value of R.id.overlay_filter.
         */
        public static final int overlay_filter = 0x7f080032;
        /**
         * Resource id value of R.id.to_search.
         */
        public static final int to_search = 0x7f080031;
        /**
         * Resource id value of R.id.top_area.
         */
        public static final int top_area = 0x7f080030;
        /**
         * Resource id value of R.id.map.
         */
        public static final int map = 0x7f080034;
        /**
         * Resource id value of R.id.filter_area.
         */
        public static final int filter_area = 0x7f080035;
        /**
         * Resource id value of R.id.list.
         */
        public static final int list = 0x7f08000b;
        /**
         * Resource id value of R.id.second_title.
         */
        public static final int second_title = 0x7f08000c;
        /**
         * Resource id value of R.id.first.
         */
        public static final int first = 0x7f080036;
        /**
         * Resource id value of R.id.toggle1.
         */
        public static final int toggle1 = 0x7f080037;
        /**
         * Resource id value of R.id.second.
         */
        public static final int second = 0x7f080038;
        /**
         * Resource id value of R.id.thread.
         */
        public static final int thread = 0x7f08003a;
        /**
         * Resource id value of R.id.toggle2.
         */
        public static final int toggle2 = 0x7f080039;
        /**
         * Resource id value of R.id.toggle3.
         */
        public static final int toggle3 = 0x7f08003b;
        /**
         * Resource id value of R.id.search_area.
         */
        public static final int search_area = 0x7f08003c;
        /**
         * Resource id value of R.id.search_bar.
         */
        public static final int search_bar = 0x7f08003e;
        /**
         * Resource id value of R.id.se1.
         */
        public static final int se1 = 0x7f08003d;
        /**
         * Resource id value of R.id.tab_area.
         */
        public static final int tab_area = 0x7f080040;
        /**
         * Resource id value of R.id.to_recent.
         */
        public static final int to_recent = 0x7f080041;
        /**
         * Resource id value of R.id.recent_list.
         */
        public static final int recent_list = 0x7f08003f;
        /**
         * Resource id value of R.id.to_favo.
         */
        public static final int to_favo = 0x7f080042;
        /**
         * Resource id value of R.id.type_icon.
         */
        public static final int type_icon = 0x7f080043;
        /**
         * Resource id value of R.id.moreItem2.
         */
        public static final int moreItem2 = 0x7f080045;
        /**
         * Resource id value of R.id.moreItem1.
         */
        public static final int moreItem1 = 0x7f080044;
        /**
         * Resource id value of R.id.moreItem3.
         */
        public static final int moreItem3 = 0x7f080046;
        /**
         * Resource id value of R.id.moreItem4.
         */
        public static final int moreItem4 = 0x7f080047;
        /**
         * Resource id value of R.id.txtMessage.
         */
        public static final int txtMessage = 0x7f080048;
        /**
         * Resource id value of R.id.btnSetting.
         */
        public static final int btnSetting = 0x7f080049;
        /**
         * Resource id value of R.id.btnCancel.
         */
        public static final int btnCancel = 0x7f08004a;
        /**
         * Resource id value of R.id.to_save.
         */
        public static final int to_save = 0x7f080053;
        /**
         * Resource id value of R.id.to_map.
         */
        public static final int to_map = 0x7f080054;
        /**
         * Resource id value of R.id.to_navigation.
         */
        public static final int to_navigation = 0x7f080055;
        /**
         * Resource id value of R.id.img_area.
         */
        public static final int img_area = 0x7f08005a;
        /**
         * Resource id value of R.id.t_img.
         */
        public static final int t_img = 0x7f08005b;
        /**
         * Resource id value of R.id.name.
         */
        public static final int name = 0x7f08005c;
        /**
         * Resource id value of R.id.label.
         */
        public static final int label = 0x7f08005f;
        /**
         * Resource id value of R.id.star.
         */
        public static final int star = 0x7f080064;
        /**
         * Resource id value of R.id.recom.
         */
        public static final int recom = 0x7f080058;
        /**
         * Resource id value of R.id.comms_area.
         */
        public static final int comms_area = 0x7f080057;
        /**
         * Resource id value of R.id.infos_area.
         */
        public static final int infos_area = 0x7f080056;
        /**
         * Resource id value of R.id.desc_area.
         */
        public static final int desc_area = 0x7f08004e;
        /**
         * Resource id value of R.id.txt.
         */
        public static final int txt = 0x7f080004;
        /**
         * Resource id value of R.id.dist.
         */
        public static final int dist = 0x7f08005d;
        /**
         * Resource id value of R.id.question.
         */
        public static final int question = 0x7f08000d;
        /**
         * Resource id value of R.id.answer_area.
         */
        public static final int answer_area = 0x7f08000f;
        /**
         * Resource id value of R.id.txtTitle.
         */
        public static final int txtTitle = 0x7f080010;
        /**
         * Resource id value of R.id.icon.
         */
        public static final int icon = 0x7f080011;
        /**
         * Resource id value of R.id.left.
         */
        public static final int left = 0x7f080000;
        /**
         * Resource id value of R.id.icon_dot.
         */
        public static final int icon_dot = 0x7f080001;
        /**
         * Resource id value of R.id.t2.
         */
        public static final int t2 = 0x7f080002;
        /**
         * Resource id value of R.id.list_view.
         */
        public static final int list_view = 0x7f080059;
        
        /**
         * Resource id value of R.id.radioGroupEvaluate .
         */
        public static final int radioGroupEvaluate = 0x7f080012;
        /**
         * Resource id value of R.id.radio0.
         */
        public static final int radio0 = 0x7f080013;
        /**
         * Resource id value of R.id.radio1.
         */
        public static final int radio1 = 0x7f080014;
        /**
         * Resource id value of R.id.radio2.
         */
        public static final int radio2 = 0x7f080015;
        /**
         * Resource id value of R.id.page_num.
         */
        public static final int page_num = 0x7f08004d;
        /**
         * Resource id value of R.id.bg.
         */
        public static final int bg = 0x7f08004b;
        /**
         * Resource id value of R.id.head_img.
         */
        public static final int head_img = 0x7f08004c;
        /**
         * Resource id value of R.id.simple_disc.
         */
        public static final int simple_disc = 0x7f080050;
        /**
         * Resource id value of R.id.destance.
         */
        public static final int destance = 0x7f080052;
        /**
         * Resource id value of R.id.position_area.
         */
        public static final int position_area = 0x7f080051;
        /**
         * Resource id value of R.id.thumbnail.
         */
        public static final int thumbnail = 0x7f08001d;
        /**
         * Resource id value of R.id.pic.
         */
        public static final int pic = 0x7f08001e;
        /**
         * Resource id value of R.id.vPager.
         */
        public static final int vPager = 0x7f08001b;
        /**
         * Resource id value of R.id.vPageNo.
         */
        public static final int vPageNo = 0x7f08001c;
        /**
         * Resource id value of R.id.favLayout.
         */
        public static final int favLayout = 0x7f080019;
        /**
         * Resource id value of R.id.headLayout.
         */
        public static final int headLayout = 0x7f080018;
        /**
         * Resource id value of R.id.txtLayout.
         */
        public static final int txtLayout = 0x7f08001f;
        /**
         * Resource id value of R.id.txtFav.
         */
        public static final int txtFav = 0x7f08001a;
        /**
         * Resource id value of R.id.progressBar1.
         */
        public static final int progressBar1 = 0x7f080025;
        /**
         * Resource id value of R.id.txtTitle1.
         */
        public static final int txtTitle1 = 0x7f080020;
        /**
         * Resource id value of R.id.txtTitle2.
         */
        public static final int txtTitle2 = 0x7f080021;
        /**
         * Resource id value of R.id.txtContent.
         */
        public static final int txtContent = 0x7f080022;
        /**
         * Resource id value of R.id.btnPoi.
         */
        public static final int btnPoi = 0x7f080023;
        /**
         * Resource id value of R.id.title.
         */
        public static final int title = 0x7f080024;
        /**
         * Resource id value of R.id.bottomDivider.
         */
        public static final int bottomDivider = 0x7f080026;
        /**
         * Resource id value of R.id.bottomBar.
         */
        public static final int bottomBar = 0x7f080027;
        /**
         * Resource id value of R.id.tab1.
         */
        public static final int tab1 = 0x7f080028;
        /**
         * Resource id value of R.id.tab2.
         */
        public static final int tab2 = 0x7f080029;
        /**
         * Resource id value of R.id.tab3.
         */
        public static final int tab3 = 0x7f08002a;
        /**
         * Resource id value of R.id.tab4.
         */
        public static final int tab4 = 0x7f08002b;
        /**
         * Resource id value of R.id.tab5.
         */
        public static final int tab5 = 0x7f08002c;
        /**
         * Resource id value of R.id.container.
         */
        public static final int container = 0x7f080005;
        /**
         * Resource id value of R.id.msgLayout.
         */
        public static final int msgLayout = 0x7f08002d;
        /**
         * Resource id value of R.id.txtMsg.
         */
        public static final int txtMsg = 0x7f08002e;
        /**
         * Resource id value of R.id.iconNotiClose.
         */
        public static final int iconNotiClose = 0x7f08002f;
        /**
         * Resource id value of R.id.btnDownload.
         */
        public static final int btnDownload = 0x7f08006e;
        /**
         * Resource id value of R.id.firstImg.
         */
        public static final int firstImg = 0x7f08006c;
        /**
         * Resource id value of R.id.toggleBtn.
         */
        public static final int toggleBtn = 0x7f080069;
        /**
         * Resource id value of R.id.iconState.
         */
        public static final int iconState = 0x7f08006a;
        /**
         * Resource id value of R.id.txtIntro.
         */
        public static final int txtIntro = 0x7f08006b;
        /**
         * Resource id value of R.id.txtBrief.
         */
        public static final int txtBrief = 0x7f08006d;
        /**
         * Resource id value of R.id.circle.
         */
        public static final int circle = 0x7f080063;
        /**
         * Resource id value of R.id.spot_area.
         */
        public static final int spot_area = 0x7f08005e;
        /**
         * Resource id value of R.id.hotel_area.
         */
        public static final int hotel_area = 0x7f080062;
        /**
         * Resource id value of R.id.rest_area.
         */
        public static final int rest_area = 0x7f080066;
        /**
         * Resource id value of R.id.inputAdvise.
         */
        public static final int inputAdvise = 0x7f080016;
        /**
         * Resource id value of R.id.inputName.
         */
        public static final int inputName = 0x7f080017;
        /**
         * Resource id value of R.id.input.
         */
        public static final int input = 0x7f080068;
        /**
         * Resource id value of R.id.average.
         */
        public static final int average = 0x7f080067;
        /**
         * Resource id value of R.id.evaluation.
         */
        public static final int evaluation = 0x7f080065;
        /**
         * Resource id value of R.id.want_go.
         */
        public static final int want_go = 0x7f080061;
        /**
         * Resource id value of R.id.have_been.
         */
        public static final int have_been = 0x7f080060;
    }
    public static final class drawable {
        /**
         * Resource id value of R.drawable.default_display.
         */
        public static final int default_display = 0x7f020034;
        /**
         * Resource id value of R.drawable.prepare.
         */
        public static final int prepare = 0x7f02006d;
        /**
         * Resource id value of R.drawable.pin_hotel.
         */
        public static final int pin_hotel = 0x7f020060;
        /**
         * Resource id value of R.drawable.pin_restaurant.
         */
        public static final int pin_restaurant = 0x7f020064;
        /**
         * Resource id value of R.drawable.pin_place.
         */
        public static final int pin_place = 0x7f020062;
        /**
         * Resource id value of R.drawable.pin_place_s.
         */
        public static final int pin_place_s = 0x7f020063;
        /**
         * Resource id value of R.drawable.pin_hotel_s.
         */
        public static final int pin_hotel_s = 0x7f020061;
        /**
         * Resource id value of R.drawable.pin_restaurant_s.
         */
        public static final int pin_restaurant_s = 0x7f020065;
        /**
         * Resource id value of R.drawable.bg_searchbar.
         */
        public static final int bg_searchbar = 0x7f020014;
        /**
         * Resource id value of R.drawable.bg_search_input.
         */
        public static final int bg_search_input = 0x7f020012;
        /**
         * Resource id value of R.drawable.bg_search_left.
         */
        public static final int bg_search_left = 0x7f020013;
        /**
         * Resource id value of R.drawable.btn_search_normal.
         */
        public static final int btn_search_normal = 0x7f02002d;
        /**
         * Resource id value of R.drawable.btn_search_over.
         */
        public static final int btn_search_over = 0x7f02002e;
        /**
         * Resource id value of R.drawable.search_edit_white_bg.
         */
        public static final int search_edit_white_bg = 0x7f02006e;
        /**
         * Resource id value of R.drawable.btn_search_white.
         */
        public static final int btn_search_white = 0x7f02002f;
        /**
         * Resource id value of R.drawable.icon_search.
         */
        public static final int icon_search = 0x7f02004b;
        /**
         * Resource id value of R.drawable.btn_fav.
         */
        public static final int btn_fav = 0x7f02001c;
        /**
         * Resource id value of R.drawable.btn_faved.
         */
        public static final int btn_faved = 0x7f02001d;
        /**
         * Resource id value of R.drawable.bg_fav.
         */
        public static final int bg_fav = 0x7f020008;
        /**
         * Resource id value of R.drawable.nav_impress.
         */
        public static final int nav_impress = 0x7f020053;
        /**
         * Resource id value of R.drawable.nav_more.
         */
        public static final int nav_more = 0x7f020057;
        /**
         * Resource id value of R.drawable.nav_notes.
         */
        public static final int nav_notes = 0x7f020059;
        /**
         * Resource id value of R.drawable.nav_raider.
         */
        public static final int nav_raider = 0x7f02005b;
        /**
         * Resource id value of R.drawable.nav_impress_active.
         */
        public static final int nav_impress_active = 0x7f020054;
        /**
         * Resource id value of R.drawable.nav_more_active.
         */
        public static final int nav_more_active = 0x7f020058;
        /**
         * Resource id value of R.drawable.nav_notes_active.
         */
        public static final int nav_notes_active = 0x7f02005a;
        /**
         * Resource id value of R.drawable.nav_raider_active.
         */
        public static final int nav_raider_active = 0x7f02005c;
        /**
         * Resource id value of R.drawable.nav_map.
         */
        public static final int nav_map = 0x7f020055;
        /**
         * Resource id value of R.drawable.nav_map_active.
         */
        public static final int nav_map_active = 0x7f020056;
        /**
         * Resource id value of R.drawable.btn_map.
         */
        public static final int btn_map = 0x7f020029;
        /**
         * Resource id value of R.drawable.btn_impression.
         */
        public static final int btn_impression = 0x7f020020;
        /**
         * Resource id value of R.drawable.btn_impression_normal.
         */
        public static final int btn_impression_normal = 0x7f020021;
        /**
         * Resource id value of R.drawable.btn_impression_press.
         */
        public static final int btn_impression_press = 0x7f020022;
        /**
         * Resource id value of R.drawable.btn_map_avtive.
         */
        public static final int btn_map_avtive = 0x7f02002a;
        /**
         * Resource id value of R.drawable.icon_map.
         */
        public static final int icon_map = 0x7f020043;
        /**
         * Resource id value of R.drawable.icon_map_active.
         */
        public static final int icon_map_active = 0x7f020044;
        /**
         * Resource id value of R.drawable.icon_sight.
         */
        public static final int icon_sight = 0x7f02004c;
        /**
         * Resource id value of R.drawable.icon_sight_active.
         */
        public static final int icon_sight_active = 0x7f02004d;
        /**
         * Resource id value of R.drawable.icon_restaurant.
         */
        public static final int icon_restaurant = 0x7f02004a;
        /**
         * Resource id value of R.drawable.icon_hotel.
         */
        public static final int icon_hotel = 0x7f020040;
        /**
         * Resource id value of R.drawable.icon_place.
         */
        public static final int icon_place = 0x7f020049;
        /**
         * Resource id value of R.drawable.icon_arrow.
         */
        public static final int icon_arrow = 0x7f020036;
        /**
         * Resource id value of R.drawable.noti_bg.
         */
        public static final int noti_bg = 0x7f02005d;
        /**
         * Resource id value of R.drawable.noti_close.
         */
        public static final int noti_close = 0x7f02005e;
        /**
         * Resource id value of R.drawable.noti_icon.
         */
        public static final int noti_icon = 0x7f02005f;
        /**
         * Resource id value of R.drawable.btn_download.
         */
        public static final int btn_download = 0x7f020019;
        /**
         * Resource id value of R.drawable.btn_download_normal.
         */
        public static final int btn_download_normal = 0x7f02001a;
        /**
         * Resource id value of R.drawable.btn_download_press.
         */
        public static final int btn_download_press = 0x7f02001b;
        /**
         * Resource id value of R.drawable.thumbnail_bg.
         */
        public static final int thumbnail_bg = 0x7f020075;
        /**
         * Resource id value of R.drawable.icon_arrow_right.
         */
        public static final int icon_arrow_right = 0x7f020037;
        /**
         * Resource id value of R.drawable.bg_btn.
         */
        public static final int bg_btn = 0x7f020003;
        /**
         * Resource id value of R.drawable.btn_line_active.
         */
        public static final int btn_line_active = 0x7f020027;
        /**
         * Resource id value of R.drawable.btn_line.
         */
        public static final int btn_line = 0x7f020026;
        /**
         * Resource id value of R.drawable.icon_line.
         */
        public static final int icon_line = 0x7f020041;
        /**
         * Resource id value of R.drawable.icon_line_active.
         */
        public static final int icon_line_active = 0x7f020042;
        /**
         * Resource id value of R.drawable.icon_article.
         */
        public static final int icon_article = 0x7f020038;
        /**
         * Resource id value of R.drawable.icon_youji.
         */
        public static final int icon_youji = 0x7f02004f;
        /**
         * Resource id value of R.drawable.btn_filter.
         */
        public static final int btn_filter = 0x7f02001e;
        /**
         * Resource id value of R.drawable.btn_filter_active.
         */
        public static final int btn_filter_active = 0x7f02001f;
        /**
         * Resource id value of R.drawable.btn_list_model.
         */
        public static final int btn_list_model = 0x7f020028;
        /**
         * Resource id value of R.drawable.icon_fav_active.
         */
        public static final int icon_fav_active = 0x7f02003e;
        /**
         * Resource id value of R.drawable.icon_fav.
         */
        public static final int icon_fav = 0x7f02003d;
        /**
         * Resource id value of R.drawable.bt.
         */
        public static final int bt = 0x7f020016;
        /**
         * Resource id value of R.drawable.bt_avtive.
         */
        public static final int bt_avtive = 0x7f020017;
        /**
         * Resource id value of R.drawable.icon_more.
         */
        public static final int icon_more = 0x7f020045;
        /**
         * Resource id value of R.drawable.icon_more_app.
         */
        public static final int icon_more_app = 0x7f020046;
        /**
         * Resource id value of R.drawable.icon_more_opinion.
         */
        public static final int icon_more_opinion = 0x7f020047;
        /**
         * Resource id value of R.drawable.bg_btn_hilight.
         */
        public static final int bg_btn_hilight = 0x7f020004;
        /**
         * Resource id value of R.drawable.icon_next.
         */
        public static final int icon_next = 0x7f020048;
        /**
         * Resource id value of R.drawable.icon_dot.
         */
        public static final int icon_dot = 0x7f02003a;
        /**
         * Resource id value of R.drawable.icon_warning.
         */
        public static final int icon_warning = 0x7f02004e;
        /**
         * Resource id value of R.drawable.line_divider.
         */
        public static final int line_divider = 0x7f020050;
        /**
         * Resource id value of R.drawable.bg_pannel_mask.
         */
        public static final int bg_pannel_mask = 0x7f020010;
        /**
         * Resource id value of R.drawable.bg_grid.
         */
        public static final int bg_grid = 0x7f02000a;
        /**
         * Resource id value of R.drawable.bg_head.
         */
        public static final int bg_head = 0x7f02000b;
        /**
         * Resource id value of R.drawable.bg_body.
         */
        public static final int bg_body = 0x7f020002;
        /**
         * Resource id value of R.drawable.bg_recom.
         */
        public static final int bg_recom = 0x7f020011;
        /**
         * Resource id value of R.drawable.icon_download.
         */
        public static final int icon_download = 0x7f02003b;
        /**
         * Resource id value of R.drawable.icon_downloaded.
         */
        public static final int icon_downloaded = 0x7f02003c;
        /**
         * Resource id value of R.drawable.bg_gray.
         */
        public static final int bg_gray = 0x7f020009;
        /**
         * Resource id value of R.drawable.btn_inverse_selector.
         */
        public static final int btn_inverse_selector = 0x7f020025;
        /**
         * Resource id value of R.drawable.btn_inverse_active.
         */
        public static final int btn_inverse_active = 0x7f020024;
        /**
         * Resource id value of R.drawable.bg_mask.
         */
        public static final int bg_mask = 0x7f02000c;
        /**
         * Resource id value of R.drawable.split_line.
         */
        public static final int split_line = 0x7f020074;
        /**
         * Resource id value of R.drawable.bg_nav.
         */
        public static final int bg_nav = 0x7f02000d;
        /**
         * Resource id value of R.drawable.bg_nav_active.
         */
        public static final int bg_nav_active = 0x7f02000e;
        /**
         * Resource id value of R.drawable.logo.
         */
        public static final int logo = 0x7f020052;
        /**
         * Resource id value of R.drawable.popup.
         */
        public static final int popup = 0x7f02006a;
        /**
         * Resource id value of R.drawable.btn_inverse.
         */
        public static final int btn_inverse = 0x7f020023;
        /**
         * Resource id value of R.drawable.icon_config.
         */
        public static final int icon_config = 0x7f020039;
        /**
         * Resource id value of R.drawable.bg_setting.
         */
        public static final int bg_setting = 0x7f020015;
        /**
         * Resource id value of R.drawable.bg_dialog_top.
         */
        public static final int bg_dialog_top = 0x7f020007;
        /**
         * Resource id value of R.drawable.bg_dialog_frame.
         */
        public static final int bg_dialog_frame = 0x7f020006;
        /**
         * Resource id value of R.drawable.bg_dialog_bottom.
         */
        public static final int bg_dialog_bottom = 0x7f020005;
        /**
         * Resource id value of R.drawable.thumbnail_mask.
         */
        public static final int thumbnail_mask = 0x7f020076;
        /**
         * Resource id value of R.drawable.thumbnail_mask_gray.
         */
        public static final int thumbnail_mask_gray = 0x7f020077;
        /**
         * Resource id value of R.drawable.btn_map_overlay_filter.
         */
        public static final int btn_map_overlay_filter = 0x7f02002c;
        /**
         * Resource id value of R.drawable.btn_map_my_location.
         */
        public static final int btn_map_my_location = 0x7f02002b;
        /**
         * Resource id value of R.drawable.sight.
         */
        public static final int sight = 0x7f02006f;
        /**
         * Resource id value of R.drawable.ball.
         */
        public static final int ball = 0x7f020000;
        /**
         * Resource id value of R.drawable.ball_over.
         */
        public static final int ball_over = 0x7f020001;
        /**
         * Resource id value of R.drawable.bg_pannel.
         */
        public static final int bg_pannel = 0x7f02000f;
        /**
         * Resource id value of R.drawable.btn_addfriends_normal.
         */
        public static final int btn_addfriends_normal = 0x7f020018;
        /**
         * Resource id value of R.drawable.icon_faved.
         */
        public static final int icon_faved = 0x7f02003f;
        /**
         * Resource id value of R.drawable.btn_to_navi_selector.
         */
        public static final int btn_to_navi_selector = 0x7f020032;
        /**
         * Resource id value of R.drawable.btn_to_map_selector.
         */
        public static final int btn_to_map_selector = 0x7f020030;
        /**
         * Resource id value of R.drawable.btn_to_navi_selector2.
         */
        public static final int btn_to_navi_selector2 = 0x7f020033;
        /**
         * Resource id value of R.drawable.btn_to_map_selector2.
         */
        public static final int btn_to_map_selector2 = 0x7f020031;
        /**
         * Resource id value of R.drawable.poi_marker.
         */
        public static final int poi_marker = 0x7f020068;
        /**
         * Resource id value of R.drawable.poi_single_list_item_selector.
         */
        public static final int poi_single_list_item_selector = 0x7f020069;
        /**
         * Resource id value of R.drawable.poi_double_list_item_selector.
         */
        public static final int poi_double_list_item_selector = 0x7f020066;
        /**
         * Resource id value of R.drawable.poi_list_item_pressed.
         */
        public static final int poi_list_item_pressed = 0x7f020067;
        /**
         * value of R.drawable.slide_toggle_off.
         */
        public static final int slide_toggle_off = 0x7f020070;
        /**
         * value of R.drawable.slide_toggle_on.
         */
        public static final int slide_toggle_on = 0x7f020071;
        /**
         * value of R.drawable.slide_toggle_s2_off.
         */
        public static final int slide_toggle_s2_off = 0x7f020072;
        /**
         * value of R.drawable.slide_toggle_s2_on.
         */
        public static final int slide_toggle_s2_on = 0x7f020073;
        /**
         * value of R.drawable.popup_black.
         */
        public static final int popup_black = 0x7f02006b;
        /**
         * value of R.drawable.popup_pannel.
         */
        public static final int popup_pannel = 0x7f02006c;
        /**
         * value of R.drawable.grid_item_selector.
         */
        public static final int grid_item_selector = 0x7f020035;
        /**
         * value of R.drawable.list_item_selector.
         */
        public static final int list_item_selector = 0x7f020051;
    }
    
    public static final class color {
        /**
         * Resource id value of R.color.bg_color.
         */
        public static final int bg_color = 0x7f050000;
        /**
         * Resource id value of R.color.txt_black.
         */
        public static final int txt_black = 0x7f050001;
        /**
         * Resource id value of R.color.txt_gray.
         */
        public static final int txt_gray = 0x7f050002;
        /**
         * Resource id value of R.color.txt_green.
         */
        public static final int txt_green = 0x7f050003;
        /**
         * Resource id value of R.color.txt_white.
         */
        public static final int txt_white = 0x7f050004;
        /**
         * Resource id value of R.color.txt_blue.
         */
        public static final int txt_blue = 0x7f050005;
        /**
         * Resource id value of R.color.setting_divider.
         */
        public static final int setting_divider = 0x7f050007;
        /**
         * Resource id value of R.color.line_divider.
         */
        public static final int line_divider = 0x7f050006;
        /**
         * Resource id value of R.color.poi_double_bg.
         */
        public static final int poi_double_bg = 0x7f050008;

    }
    public static final class attr {
        /**
         * Resource id value of R.attr.editBg.
         */
        public static final int editBg = 0x7f010000;
        /**
         * Resource id value of R.attr.buttonBg.
         */
        public static final int buttonBg = 0x7f010001;
        /**
         * Resource id value of R.attr.editTextColor.
         */
        public static final int editTextColor = 0x7f010002;
        /**
         * Resource id value of R.attr.editHint.
         */
        public static final int editHint = 0x7f010003;
        /**
         * Resource id value of R.attr.checkedBg.
         */
        public static final int checkedBg = 0x7f010004;
        /**
         * Resource id value of R.attr.uncheckedBg.
         */
        public static final int uncheckedBg = 0x7f010005;
        /**
         * Resource id value of R.attr.checkedTxtColor.
         */
        public static final int checkedTxtColor = 0x7f010006;
        /**
         * Resource id value of R.attr.uncheckedTxtColor.
         */
        public static final int uncheckedTxtColor = 0x7f010007;
        /**
         * Resource id value of R.attr.splitLine.
         */
        public static final int splitLine = 0x7f010008;
    }
    

    public static final class array {       
        /**
         * Resource id value of R.array.entites_gonglue.
         */
        public static final int entites_gonglue = 0x7f040000;
        /**
         * Resource id value of R.array.entites_youji_filter.
         */
        public static final int entites_youji_filter = 0x7f040001;
        /**
         * Resource id value of R.array.entites_url_front.
         */
        public static final int entites_url_front = 0x7f040002;
        /**
         * Resource id value of R.array.entites_url_api.
         */
        public static final int entites_url_api = 0x7f040003;
    }
    

    public static final class styleable {
        /**
         * Attributes that can be used with a ToggleView.
         * 
         * <p>Includes the following attributes:</p>
         * 
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #ToggleView_checkedBg com.cyberia.ls80:checkedBg}</code></td><td></td></tr>
         * <tr><td><code>{@link #ToggleView_uncheckedBg com.cyberia.ls80:uncheckedBg}</code></td><td></td></tr>
         * <tr><td><code>{@link #ToggleView_checkedTxtColor com.cyberia.ls80:checkedTxtColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #ToggleView_uncheckedTxtColor com.cyberia.ls80:uncheckedTxtColor}</code></td><td></td></tr>
         * </table>
         * @see #ToggleView_checkedBg
         * @see #ToggleView_uncheckedBg
         * @see #ToggleView_checkedTxtColor
         * @see #ToggleView_uncheckedTxtColor
         */
        public static final int[] ToggleView = {
            0x7f010004, 0x7f010005, 0x7f010006, 
            0x7f010007
        };
        /**
         * <p>This symbol is the offset where the {@link com.cyberia.ls80.R.attr#checkedBg}
         * attribute's value can be found in the {@link #ToggleView} array.
         *
         * @attr name com.cyberia.ls80:checkedBg
         */
        public static final int ToggleView_checkedBg = 0;
        /**
         * <p>This symbol is the offset where the {@link com.cyberia.ls80.R.attr#uncheckedBg}
         * attribute's value can be found in the {@link #ToggleView} array.
         *
         * @attr name com.cyberia.ls80:uncheckedBg
         */
        public static final int ToggleView_uncheckedBg = 1;
        /**
         * <p>This symbol is the offset where the {@link com.cyberia.ls80.R.attr#checkedTxtColor}
         * attribute's value can be found in the {@link #ToggleView} array.
         *
         * @attr name com.cyberia.ls80:checkedTxtColor
         */
        public static final int ToggleView_checkedTxtColor = 2;
        /**
         * <p>This symbol is the offset where the {@link com.cyberia.ls80.R.attr#uncheckedTxtColor}
         * attribute's value can be found in the {@link #ToggleView} array.
         *
         * @attr name com.cyberia.ls80:uncheckedTxtColor
         */
        public static final int ToggleView_uncheckedTxtColor = 3;
        /**
         * Attributes that can be used with a TopBar.
         * 
         * <p>Includes the following attributes:</p>
         * 
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #TopBar_splitLine com.cyberia.ls80:splitLine}</code></td><td></td></tr>
         * </table>
         * @see #TopBar_splitLine
         */
        public static final int[] TopBar = {
            0x7f010008
        };
        /**
         * <p>This symbol is the offset where the {@link com.cyberia.ls80.R.attr#splitLine}
         * attribute's value can be found in the {@link #TopBar} array.
         *
         * @attr name com.cyberia.ls80:splitLine
         */
        public static final int TopBar_splitLine = 0;
        /**
         * Attributes that can be used with a SearchBar.
         * 
         * <p>Includes the following attributes:</p>
         * 
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #SearchBar_editBg com.cyberia.ls80:editBg}</code></td><td></td></tr>
         * <tr><td><code>{@link #SearchBar_buttonBg com.cyberia.ls80:buttonBg}</code></td><td></td></tr>
         * <tr><td><code>{@link #SearchBar_editTextColor com.cyberia.ls80:editTextColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #SearchBar_editHint com.cyberia.ls80:editHint}</code></td><td></td></tr>
         * </table>
         * @see #SearchBar_editBg
         * @see #SearchBar_buttonBg
         * @see #SearchBar_editTextColor
         * @see #SearchBar_editHint
         */
        public static final int[] SearchBar = {
            0x7f010000, 0x7f010001, 0x7f010002, 
            0x7f010003
        };
        /**
         * <p>This symbol is the offset where the {@link com.cyberia.ls80.R.attr#editBg}
         * attribute's value can be found in the {@link #SearchBar} array.
         *
         * @attr name com.cyberia.ls80:editBg
         */
        public static final int SearchBar_editBg = 0;
        /**
         * <p>This symbol is the offset where the {@link com.cyberia.ls80.R.attr#buttonBg}
         * attribute's value can be found in the {@link #SearchBar} array.
         *
         * @attr name com.cyberia.ls80:buttonBg
         */
        public static final int SearchBar_buttonBg = 1;
        /**
         * <p>This symbol is the offset where the {@link com.cyberia.ls80.R.attr#editTextColor}
         * attribute's value can be found in the {@link #SearchBar} array.
         *
         * @attr name com.cyberia.ls80:editTextColor
         */
        public static final int SearchBar_editTextColor = 2;
        /**
         * <p>This symbol is the offset where the {@link com.cyberia.ls80.R.attr#editHint}
         * attribute's value can be found in the {@link #SearchBar} array.
         *
         * @attr name com.cyberia.ls80:editHint
         */
        public static final int SearchBar_editHint = 3;
    }
}
