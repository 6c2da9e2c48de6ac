/*
 * Adds nothing to NodeComponent and inherits its id, instance id and mode fields.
 */
package org.fenvira.core.basecomponent;

public class NodeModule extends NodeComponent {

}
