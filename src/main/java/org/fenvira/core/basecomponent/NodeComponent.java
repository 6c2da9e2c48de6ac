package org.fenvira.core.basecomponent;

/**
 * A base class for registered components. Every id defaults to 0, and mode 0 is
 * NODE_COMP_MODE_STATIC until it is set.
 */
public class NodeComponent {

	protected int mCompId = 0;
	protected int mInstanceId = 0;
	protected int mCompMode = 0;

	/**
	 * The id registered for this component.
	 */
	public int getCompId() {
		return mCompId;
	}

	public void setCompId(int compId) {
		this.mCompId = compId;
	}

	/**
	 * Get the instance id of this instance.
	 */
	public int getInstanceId() {
		return mInstanceId;
	}

	public void setInstanceId(int instanceId) {
		this.mInstanceId = instanceId;
	}

	/**
	 * Get the mode of this component. 1 for dynamic, 0 for static.
	 */
	public int getCompMode() {
		return mCompMode;
	}

	public void setCompMode(int compMode) {
		this.mCompMode = compMode;
	}

}
