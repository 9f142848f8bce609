package com.ixvozo.toolkit;

/**
 * looks up a feature by its id
 */
public interface ModuleRegistry {
	/**
	 * id is the value a feature returns from getId, such as 4000 for the task runner.
	 */
	Feature getFeature(int id);
}
