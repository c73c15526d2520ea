/*
 * data is a plain Object, so a receiver must cast it to whatever type the sender put in.
 */
package com.pelmeren.bswBase.bean;

/**
 * EventBus message: type is the request path it concerns, data its payload.
 */
public class EventMessage {

    public String type;
    public Object data;

    public EventMessage(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
