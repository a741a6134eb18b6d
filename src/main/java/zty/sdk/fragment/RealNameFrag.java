/*
 * A screen type that adds nothing to BaseFragment's header handling.
 */
package zty.sdk.fragment;

public class RealNameFrag extends BaseFragment {
}
