/*
 * Serializable base model whose toString renders the object's fields as JSON through Gson.
 */
package com.pelmeren.bswBase.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseModel implements Serializable {
    protected String getName(){
        return this.getClass().getSimpleName();
    }

    @Override
    public String toString(){
        Gson gson =new Gson();
        return gson.toJson(this);
    }
}
