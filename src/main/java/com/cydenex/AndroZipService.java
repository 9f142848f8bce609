/*
 * Adds one ServiceComponent when the toolkit service asks for its components.
 */
package com.cydenex;

import com.ixvozo.toolkit.TKService;

public class AndroZipService extends TKService {
    @Override
    protected void registerComponents() {
        addComponent(new ServiceComponent());
    }
}
