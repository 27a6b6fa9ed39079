/*
 * Builds full endpoint URLs by appending fixed paths to the base host stored in ApiHostBase. One
 * lazily created instance is shared, and init must have run first, or every URL starts with
 * "null".
 */
package com.norviria.framework.api;

/**
 * 调用接口定义类
 */

public class ApiHost extends ApiHostBase {
    private static String TAG = "ApiHost";


    private static ApiHost app;

    /**
     * The host lives in a static field of ApiHostBase, so any instance returns the same URLs.
     */
    public static ApiHost getApiHost() {
        if (app == null) {
            app = new ApiHost();
        }
        return app;
    }


    public String getUserInfo() {
        return getApiUrlHost() + "/sso/user/userInfo";
    }

    public String getDealerStation() {
        return getApiUrlHost() + "/dealer/getDealerListWithVideo";
    }

    public String setSaveMark() {
        return getApiUrlHost() + "/history/saveMark";
    }

    public String searchDealerList() {
        return getApiUrlHost() + "/dealer/serviceList";
    }
    public String getMarkList() {
        return getApiUrlHost() + "/history/markList";
    }

    public String getOrgTree() {
        return getApiUrlHost() + "/dealer/getOrgTreeHasPermit";
    }

}
