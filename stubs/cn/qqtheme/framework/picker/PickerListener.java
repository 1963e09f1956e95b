// Stand-in for the wheel picker library (cn.qqtheme.framework), which no registry here serves:
// the listener type a picker takes. It declares no callback.
package cn.qqtheme.framework.picker;

public interface PickerListener {
}
