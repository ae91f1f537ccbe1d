/*
 * Serializable holder for an IP location result: status, info code, region names and rectangle.
 */
package com.dradenix.location.entity;

import java.io.Serializable;

/**
 * IP 定位对象
 */
public class IPLocation implements Serializable {
	public int status;
	public String province;
	public String city;
	public String info;
	public int infocode;
	public String adcode;
	public String rectangle;
}
