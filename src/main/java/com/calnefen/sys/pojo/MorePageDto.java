/*
 * Adds a url field to BaseListDto, set through setUrl.
 */
package com.calnefen.sys.pojo;

/**
 * "更多"页面的一行：BaseListDto加上网页地址
 */
public class MorePageDto extends BaseListDto {

	private String url;

	public void setUrl(String url) {
		this.url = url;
	}
}
