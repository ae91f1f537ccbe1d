/*
 * Holds one message as received: content, creation time, sender face and nick, a type, an expand
 * parameter, a city name, a picture path and a title.
 */
package com.dradenix.http.ugc.bean;

import java.io.Serializable;

/**
 * 小墨消息
 */
@SuppressWarnings("serial")
public class MsgInfo implements Serializable{
    public String content;
    
    public long create_time;
    
    public String from_face;
    
    public String from_nick;
    
    public int type;
    
    public String expand_param;
    
    public String city_name;

    public String pic_path ;
    
    public String title;
}
