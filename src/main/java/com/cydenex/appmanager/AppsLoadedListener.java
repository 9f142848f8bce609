package com.cydenex.appmanager;

/**
 * Apps loaded listener
 *
 */
public interface AppsLoadedListener 
{
}
