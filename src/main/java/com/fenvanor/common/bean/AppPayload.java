/*
 * Holds a scene and business id pair; each is -1 unless passed to a constructor.
 */
package com.fenvanor.common.bean;

public class AppPayload {
    public int scenes = -1;
    public int busId = -1;


    public AppPayload() {
    }

    public AppPayload(int scenes) {
        this.scenes = scenes;
    }

    public  AppPayload(int scenes,int busId){
        this.scenes = scenes;
        this.busId = busId;
    }
}
