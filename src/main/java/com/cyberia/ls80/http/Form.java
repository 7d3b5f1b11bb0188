package com.cyberia.ls80.http;

import java.util.HashMap;

/**
 * HTTP REQUEST 包装类
 */
final class Form {
	
    /**
     * http请求方式
     */
    public static final byte REQUEST_MODE_POST = 0x00;
    public static final byte REQUEST_MODE_GET = 0x01;
    
    /**
     * http请求地址后缀
     */
    private static final String SUFFIX = ".smpauth";
    
    /**
     * 请求地址
     */
    private String action;
    /**
     * 请求参数
     */
    private HashMap<String, String> params;
    /**
     * http请求方式，默认为GET类型
     */
    private byte mode = REQUEST_MODE_GET;
    /**
     * 是否加密？
     */
    private boolean needEncrypt = true;
    
    
    public Form(String action) {
        super();
        this.action = action + SUFFIX;
        this.params = new HashMap<String, String>();
    }

    public Form(String action, HashMap<String, String> params) {
        super();
        this.action = action + SUFFIX;
        this.params = params;
    }
    
    public Form(String action, HashMap<String, String> params, byte mode) {
        super();
        this.action = action + SUFFIX;
        this.params = params;
        // Any mode other than the two constants is ignored, so the form keeps the GET default.
        if (mode == REQUEST_MODE_POST || mode == REQUEST_MODE_GET) {
            this.mode = mode;
        }
    }
    
    public Form (String action, boolean hasSuffix) {
        super();
        if (hasSuffix) {
            this.action = action + SUFFIX;
        } else {
            this.action = action;
        }
        this.params = new HashMap<String, String>();
    }
    

    public String getAction() {
        return action;
    }
    
    public String getActionNotIncludeSuffix() {
        if (action == null) {
            return null;
        }
        // The cut is at the first ".smpauth". If the action has no suffix (built with hasSuffix
        // false), indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
        return action.substring(0, action.indexOf(".smpauth"));
    }

    public void setAction(String action) {
        this.action = action + SUFFIX;
    }

    public byte getMode() {
        return mode;
    }

    /**
     * Unlike the three-argument constructor, this does not check the value against the two mode
     * constants.
     */
    public void setMode(byte mode) {
        this.mode = mode;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public void addParam(String key, String value) {
        // If params was set to null, the parameter is silently dropped.
        if (params != null) {
            this.params.put(key, value);
        }
    }

    public boolean isNeedEncrypt() {
        return needEncrypt;
    }

    public void setNeedEncrypt(boolean needEncrypt) {
        this.needEncrypt = needEncrypt;
    }
}
