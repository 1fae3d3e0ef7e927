/*
 * Binds the public FControl-annotated fields of a View to child views found under that View by id.
 * As eventType asks, each field then gets the shared click listener or a new text watcher. Set
 * both listeners before calling InitControl; ON_FOCUS and NONE fields are only bound.
 */
package com.calnefen.sys.annotation;

import android.view.View;
import android.widget.EditText;

import com.calnefen.sys.common.MTextWatcher;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

/**
 * 
 * <li>描述：EVControl 通过注解的方式绑定控件资源，和控件监听
 *
 */
public class EVControl 
{
	private View.OnClickListener onClickLisenner;
	//自定义EditText 监听器，需要是MTextWatcher 子类
	private Class<? extends MTextWatcher> onTextChangedListenner;

	/**
	 * Root whose subtree is searched and whose public fields are filled; it is also the first
	 * argument to each watcher's constructor.
	 */
	private View context;
	public EVControl(View context)
	{
		this.context = context;
	}
	public void InitControl()
	{
		// Only public fields are seen, and only the FControl annotation is checked, not FVControl.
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
					field.set(context, context.findViewById(fc.id()));
					if(fc.eventType()!= EventType.NONE)
					{
						if(fc.eventType() == EventType.ON_CLICK)
						{
							View view = (View)field.get(context);
							view.setOnClickListener(onClickLisenner);
						}
						else if(fc.eventType() == EventType.TEXT_CHANGED)
						{
							EditText editText = ((EditText)field.get(context));
							Class<?>[] argsTypes = {int.class};
							// The first public constructor is used, so the watcher class needs one
							// that accepts this View and an int id.
							Constructor<?> c = onTextChangedListenner.getConstructors()[0];
							c.setAccessible(true);
							editText.addTextChangedListener((MTextWatcher) c.newInstance(context,fc.id()));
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
