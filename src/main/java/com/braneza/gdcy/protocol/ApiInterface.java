/*
 * Collects the server endpoint paths as string constants, grouped by their first path segment.
 * Each value starts with a slash and carries no host or scheme, so a request needs a base address
 * joined in front of it. The constant names do not always mirror the paths, so check the value
 * rather than the name before reusing one.
 */
package com.braneza.gdcy.protocol;

public class ApiInterface {
    /**
     * Account endpoints under /user; USER_COllECT_LIST is /user/collect_list, separate from
     * USER_COLLECT further down, and USER_activity is /user/activity_list.
     */
    public static final String USER_LOGIN = "/user/login";
    public static final String USER_REG = "/user/reg";
    public static final String USER_RESET_PASS = "/user/reset_pass";
    public static final String USER_INFO = "/user/info";
    public static final String USER_PROJECT_LIST = "/user/project_list";
    public static final String USER_HATCH_COllECT_LIST = "/user/hatch_collect_list";
    public static final String USER_NEWS_COllECT_LIST = "/user/news_collect_list";
    public static final String USER_USER_COllECT_LIST = "/user/user_collect_list";
    public static final String USER_MESSAGE_LIST = "/user/message_list";
    public static final String USER_EDIT_INFO = "/user/edit_info";
    public static final String USER_COllECT_LIST = "/user/collect_list";
    public static final String USER_COMMENT = "/user/comment";
    public static final String USER_activity = "/user/activity_list";

    /**
     * Activity endpoints for list, detail, registration, delete, edit and create all share the
     * /activity prefix; ADD_activity is /activity/add.
     */
    public static final String activity_LIST = "/activity/list";
    public static final String activity_INFO = "/activity/info";
    public static final String activity_REG = "/activity/reg";
    public static final String activity_del = "/activity/del";
    public static final String activity_EDIT = "/activity/edit";
    public static final String ADD_activity = "/activity/add";

    /**
     * List, detail and collect paths for hatch, news and project content, plus the partner,
     * investment and tutor lists; PROJECT_INFO_INFO is just /project/info.
     */
    public static final String HATCH_LIST = "/hatch/list";
    public static final String HATCH_C_DEL = "/hatch/comment_del";
    public static final String NEWS_C_DEL = "/news/comment_del";
    public static final String PROJECT_LIST = "/project/list";
    public static final String HATCH_INFO = "/hatch/info";
    public static final String NEWS_INFO = "/news/info";
    public static final String PROJECT_INFO_INFO = "/project/info";
    public static final String PARTNER_LIST = "/partner/list";
    public static final String INVESTMENT_LIST = "/investment/list";
    public static final String TUTOR_LIST = "/tutor/list";
    public static final String NEWS_LIST = "/news/list";
    public static final String HATCH_COLLECT = "/hatch/collect";
    public static final String NEWS_COLLECT = "/news/collect";
    public static final String PROJECT_COLLECT = "/project/collect";
    public static final String FEEDBACK = "/feedback";
    public static final String PROJECT_ADD = "/project/add";
    public static final String PROJECT_EDIT = "/project/edit";
    public static final String PROJECT_del = "/project/del";

    /**
     * Dianzan and comment paths for news and hatch; their comment_del paths, HATCH_C_DEL and
     * NEWS_C_DEL, sit in the block above.
     */
    public static final String NEWS_DIANZAN = "/news/dianzan";
    public static final String NEWS_COMMENT = "/news/comment";

    public static final String HATCH_DIANZAN = "/hatch/dianzan";
    public static final String HATCH_COMMENT = "/hatch/comment";

    /**
     * User and project keep their comment_del paths beside their dianzan and comment paths.
     */
    public static final String USER_DIANZAN = "/user/dianzan";
    public static final String USER_C_DEL = "/user/comment_del";
    public static final String USER_COLLECT = "/user/collect";

    public static final String PROJECT_DIANZAN = "/project/dianzan";
    public static final String PROJECT_COMMENT = "/project/comment";
    public static final String PROJECT_C_DEL = "/project/comment_del";

    public static final String APP_UP= "/app_up";

    /**
     * Message endpoints cover list, add, delete, dianzan, comment and comment deletion under
     * /message.
     */
    public static final String MESSAGE_LIST= "/message/list";
    public static final String MESSAGE_ADD= "/message/add";
    public static final String MESSAGE_DIANZAN= "/message/dianzan";
    public static final String MESSAGE_COMMENT= "/message/comment";
    public static final String MESSAGE_COMMENT_DEL= "/message/comment_del";
    public static final String MESSAGE_DEL= "/message/del";

    /**
     * These paths have a single segment directly under the root, like FEEDBACK and APP_UP above.
     */
    public static final String UPLOAD = "/upload";
    public static final String MATCH_NAME= "/match_name";
    public static final String ABOUT = "/about";

    public static final String FIELD = "/field";
    public static final String SKILL = "/skill";
}
