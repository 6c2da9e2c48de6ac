/*
 * Fragment subclass of BaseFragment that adds no behaviour of its own.
 */
package com.fennelix.fans1.ui.doing;

import com.fennelix.fans1.ui.base.BaseFragment;

public class Cur extends BaseFragment {

}
