// Stand-in for xUtils 2's RequestParams (xUtils 2 is not served by any registry).
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

/** Query parameters, kept in the order added, and an optional request body. */
public class RequestParams {
    private final List<String[]> query = new ArrayList<String[]>();
    private String body;
    private String contentType;

    public void addQueryStringParameter(String name, String value) {
        query.add(new String[] {name, value});
    }

    public List<String[]> getQueryStringParams() {
        return query;
    }

    public void setBodyEntity(String body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    public String getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }
}
