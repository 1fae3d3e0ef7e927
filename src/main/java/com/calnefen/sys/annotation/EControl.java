/*
 * Binds public fields annotated with FControl to views looked up by the annotation's id. It then
 * attaches a click listener, a text watcher or a focus listener, as the field's eventType asks.
 * Callers set the click listener and the watcher class first, then call InitControl for an
 * Activity context or InitFragmentControl for a Fragment; both walk the host's public fields by
 * reflection. With isCheck set, InitControl also enables or disables each bound view from a cached
 * lock flag.
 */
package com.calnefen.sys.annotation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.calnefen.sys.common.MTextWatcher;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.Utiltools;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**
 * 
 * <li>描述：EControl 通过注解的方式绑定控件资源，和控件监听
 *
 */
public class EControl 
{
	/**
	 * Host whose public fields are filled; InitControl casts it to Activity, so only instances
	 * built with a Context constructor can use InitControl.
	 */
	private Context context;
	private Fragment fragment;
	/**
	 * Shared by every ON_CLICK field and read at bind time, so it must be set before the Init
	 * call; if still null, those views get a null click listener.
	 */
	private View.OnClickListener onClickLisenner;
	//自定义EditText 监听器，需要是MTextWatcher 子类
	private Class<? extends MTextWatcher> onTextChangedListenner;
	/**
	 * When true, InitControl sets each bound view's enabled state from the cached isDocumentLocked
	 * value.
	 */
	private boolean isCheck = false;
	public EControl(Context context)
	{
		this.context = context;
	}
	
	public EControl(Context context,boolean isCheck)
	{
		this.context = context;
		this.isCheck = isCheck;
	}
	
	public EControl(Fragment fragment)
	{
		this.fragment = fragment;
	}
	public void InitControl()
	{

		// getFields returns only public fields, inherited ones included, so an annotated field
		// must be public to be bound.
		Field[] mFields = context.getClass().getFields();  
		for (Field field : mFields) 
		{  
			boolean isHasAnnotation = field.isAnnotationPresent(FControl.class);  
			if (isHasAnnotation)
			{
				field.setAccessible(true);
				FControl fc = field.getAnnotation(FControl.class);
				try 
				{
					Utiltools.print("id="+fc.id()+"   name="+field.getName());
					// If the field's type cannot hold the found view, field.set throws
					// IllegalArgumentException, which is printed, and the rest of that field's
					// setup is skipped.
					View view = ((Activity)context).findViewById(fc.id());
					field.set(context, view);
					if(isCheck)
					{
						Map<String, Object> creditData = MyApplication.getApplication().getLocalCache().getMap("creditData");
						String st="";
						// A missing flag counts as unlocked: null becomes the empty string, so the
						// view is enabled; only the string "1" disables it.
						if(creditData.get("isDocumentLocked") == null)
						{
							st="";
						}
						else
						{
							st =(String) creditData.get("isDocumentLocked");
						}
						Utiltools.print("isDocumentLocked 的值是:"+st);
						if(st.equals("1"))
						{
							view.setEnabled(false);
						}
						else
						{
							view.setEnabled(true);
						}
					}
					if(fc.eventType()!= EventType.NONE)
					{
						if(fc.eventType() == EventType.ON_CLICK)
						{
							view = (View)field.get(context);
							view.setOnClickListener(onClickLisenner);
						}
						else if(fc.eventType() == EventType.TEXT_CHANGED)
						{
							EditText editText = ((EditText)field.get(context));
							Class<?>[] argsTypes = {int.class};
							// getConstructors gives no fixed order, so the watcher class should
							// expose a single public constructor that accepts the host and an int
							// id.
							Constructor<?> c = onTextChangedListenner.getConstructors()[0];
							c.setAccessible(true);
							editText.addTextChangedListener((MTextWatcher) c.newInstance(context,fc.id()));
						}
						else if(fc.eventType() == EventType.ON_FOCUS)
						{
							EditText editText = ((EditText)field.get(context));
							Class<?>[] argsTypes = {int.class};
							Constructor<?> c = onTextChangedListenner.getConstructors()[0];
							c.setAccessible(true);
							// Passing an MTextWatcher here means MTextWatcher is also a
							// View.OnFocusChangeListener, so one watcher class serves both
							// TEXT_CHANGED and ON_FOCUS.
							editText.setOnFocusChangeListener((MTextWatcher) c.newInstance(context,fc.id()));
						}
					}
				} 
				catch (IllegalAccessException e) 
				{
					// Only reflection failures are caught and printed. A ClassCastException from a
					// non-EditText field escapes and stops the loop, and so does a
					// NullPointerException from an unset watcher class.
					e.printStackTrace();
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				} 
				catch (InstantiationException e) 
				{
					e.printStackTrace();
				}
				catch(InvocationTargetException e)
				{
					e.printStackTrace();
				}
	
			}  
		}
	}
	
	/**
	 * <p>
	 * 描述：针对 Fragment 进行控件资源和绑定监听
	 */
	@SuppressLint("NewApi")
	public void InitFragmentControl()
	{
		// Views come from the hosting Activity, so the fragment must be attached with its views in
		// place. isCheck is not applied here, and ON_FOCUS fields are bound but get no listener.
		Field[] mFields = fragment.getClass().getFields();  
		for (Field field : mFields) 
		{  
			boolean isHasAnnotation = field.isAnnotationPresent(FControl.class);  
			if (isHasAnnotation)
			{
				field.setAccessible(true);
				FControl fc = field.getAnnotation(FControl.class);
				try 
				{
					field.set(fragment, fragment.getActivity().findViewById(fc.id()));
					if(fc.eventType()!= EventType.NONE)
					{
						if(fc.eventType() == EventType.ON_CLICK)
						{
							View view = (View)field.get(fragment);
							view.setOnClickListener(onClickLisenner);
						}
						else if(fc.eventType() == EventType.TEXT_CHANGED)
						{
							EditText editText = ((EditText)field.get(fragment));
							Class<?>[] argsTypes = {int.class};
							Constructor<?> c = onTextChangedListenner.getConstructors()[0];
							c.setAccessible(true);
							// Here the watcher's constructor receives the Fragment instead of a
							// Context.
							editText.addTextChangedListener((MTextWatcher) c.newInstance(fragment,fc.id()));
						}
					}
				} 
				catch (IllegalAccessException e) 
				{
					e.printStackTrace();
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				} 
				catch (InstantiationException e) 
				{
					e.printStackTrace();
				}
				catch(InvocationTargetException e)
				{
					e.printStackTrace();
				}
			}  
		}
	}

	public void setOnClickLisenner(View.OnClickListener onClickLisenner)
	{
		this.onClickLisenner = onClickLisenner;
	}

	public void setOnTextChangedListenner(Class<? extends MTextWatcher> onTextChangedListenner)
	{
		this.onTextChangedListenner = onTextChangedListenner;
	}



}
