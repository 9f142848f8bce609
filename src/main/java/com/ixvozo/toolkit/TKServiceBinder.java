package com.ixvozo.toolkit;

import com.ixvozo.toolkit.config.ConfigSource;

/** 
 * binder interface exposing feature lookup and configuration values
 */
public interface TKServiceBinder extends ConfigSource,ModuleRegistry{
}
