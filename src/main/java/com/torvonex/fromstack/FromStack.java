/*
 * Keeps a bounded list of From entries, newest at the head. newAndPush copies the list, pushes
 * onto the copy, trims it and returns it, so the caller's instance is left unchanged. toString
 * serialises the list as JSON through a lazily built shared converter.
 */
package com.torvonex.fromstack;

import shared.vendor.json.JsonConverter;
import shared.vendor.json.JsonConverterBuilder;
import shared.app.annotation.Keep;

import java.util.Collection;
import java.util.LinkedList;

/**
 * 用于模拟"页面堆栈"
 * 页面堆栈中有记录之前页面的操作, 方便记录点击\触发来源
 *
 * 注意当添加一个新页面时, 只能先调用{@link #newAndPush(From)}, {@code this}不变,
 * 使用返回的新实例继续操作, 否则前一个页面点击的对象会被修改一层!!!
 * */
@SuppressWarnings("unused")
@Keep
public class FromStack extends LinkedList<From> {

	public static JsonConverter gson;

	/**
	 * Because the method is synchronized, concurrent first calls build only one converter.
	 */
	public static synchronized JsonConverter getGson() {
		if (gson == null) {
			gson = new JsonConverterBuilder().build();
		}
		return gson;
	}

	public FromStack() {
	}

	public FromStack(Collection<? extends From> c) {
		super(c);
	}

	//当前最大堆栈深度再往下, 就不再返回
	public final static int MAX_SIZE = 50;

	public FromStack newAndPush(From from) {
		FromStack newInstance = new FromStack(this);
		newInstance.push(from);

		//删除底部的记录, 超过后不再返回
		if (newInstance.size() > MAX_SIZE)
			newInstance.removeLast();

		return newInstance;
	}

	@Override
	public String toString() {
		return getGson().toJson(this);
	}
}
