/*
 * Dispatches Android Handler messages to public no-argument methods marked with FCallHandler,
 * matching the message's what against each annotation id. The constructor scans the public methods
 * of the context or fragment, including inherited ones, and records a Msg of method name and id
 * for each. addHandlerMessageDispather adds a view's methods to the same list and remembers which
 * view owns them. handleMessage runs on the handler's thread, finds the first matching entry and
 * invokes the method by name through reflection on its owner. Other code stores results in the
 * public resultMap, resultList and resultString fields before posting, and the invoked methods
 * read them there.
 */
package com.calnefen.sys.newnetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.pojo.Msg;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据id找到所要处理的方法
 *
 */
public class CustomHandler extends Handler{
	
	/**
	 * Set to the message being handled before dispatch, since the invoked methods take no
	 * arguments and can read it here.
	 */
	public Message msg;

	protected Context context;
	protected Fragment fragment;
	public Map<String,Object> tempMap = null;
	public List<Map<String,Object>> tempList = null;
	
	public Map<String, Object> resultMap = new HashMap<String, Object>();
	public List<Map<String, Object>> resultList = new ArrayList<Map<String,Object>>();
	
	private List<Msg> msgList = new ArrayList<Msg>();
	/**
	 * Keyed by identity, so only the exact Msg object added for a view maps to it, even when
	 * another entry in msgList is equal to it.
	 */
	private Map<Msg, View> views = new IdentityHashMap<Msg, View>();
	
	public String resultString = "";
	
	public CustomHandler(Context context) {
		this.context = context;
		initHandler();
	}
	
	public CustomHandler(Fragment fragment) {
		this.fragment = fragment;
		initFragmentHandler();
	}
	
	public void handleMessage(Message message) {
		msg = message;
		Msg key = new Msg("",message.what);
		// indexOf returns the first equal entry, so constructor entries, which are added first,
		// are found ahead of any equal entry added later from a view.
		int index = msgList.indexOf(key);
		
		if(index == -1) {
			Utiltools.print("你没有处理消息:"+key.toString());
			return;
		}
		Msg found = msgList.get(index);
		
		Utiltools.print("message:"+key.toString() + "\nnew = " + found.toString());
		
		// Entries added from a view are invoked on that view. Otherwise a handler built from a
		// fragment invokes its methods on the fragment, and any other on the context.
		if(views.containsKey(found)) {
			callView(views.get(found), found.getInvoke());
		}
		else if(fragment == null) {
			call(found.getInvoke());
		} 
		else {
			callFragment(found.getInvoke());
		}	
	}

	private void initHandler() {
		// getMethods lists public methods only, including inherited ones, so a non-public
		// annotated method is never registered.
		Method[] methods =  context.getClass().getMethods();
		for(Method method : methods) {
			boolean isAnnotated = method.isAnnotationPresent(FCallHandler.class);
			if(isAnnotated) {
				method.setAccessible(true);
				FCallHandler annotation = method.getAnnotation(FCallHandler.class);
				msgList.add(new Msg(method.getName(),annotation.id()));
				Utiltools.print(msgList.get(msgList.size()-1).toString());
			}
		} 
	}
	
	public void addViewClick(){
		
	}
	
	
	/**
	 * The view's annotated methods join the same list, and are invoked on the view.
	 */
	public void addHandlerMessageDispather(View view){
		Method[] methods =  view.getClass().getMethods();
		for(Method method : methods) {
			boolean isAnnotated = method.isAnnotationPresent(FCallHandler.class);
			if(isAnnotated) {
				method.setAccessible(true);
				FCallHandler annotation = method.getAnnotation(FCallHandler.class);
				msgList.add(new Msg(method.getName(),annotation.id()));
				views.put(msgList.get(msgList.size()-1), view);
				Utiltools.print(msgList.get(msgList.size()-1).toString());
			}
		}
	}
	
	private void initFragmentHandler() {
		Method[] methods =  fragment.getClass().getMethods();
		for(Method method : methods) {
			boolean isAnnotated = method.isAnnotationPresent(FCallHandler.class);
			if(isAnnotated) {
				method.setAccessible(true);
				FCallHandler annotation = method.getAnnotation(FCallHandler.class);
				msgList.add(new Msg(method.getName(),annotation.id()));
				Utiltools.print(msgList.get(msgList.size()-1).toString());
			}
		} 
	}
	
	private void call(String funcName) {
		try {
			// getMethod with no parameter types finds only a no-argument method; an annotated
			// method with parameters is registered but fails here with NoSuchMethodException,
			// which is only printed.
			Method method = context.getClass().getMethod(funcName);
			
			if(method == null) {
				Utiltools.print("调用方法失败："+funcName);
			} 
			else {
				method.setAccessible(true);
				method.invoke(context);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	private void callView(View view, String funcName) {
		try {
			view.getClass().getMethod(funcName).invoke(view);
		} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	private void callFragment(String funcName) {
		try {
			Method method = fragment.getClass().getMethod(funcName);
			
			if(method == null) {
				Utiltools.print("调用方法失败："+funcName);
			} 
			else {
				method.setAccessible(true);
				method.invoke(fragment);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

}
