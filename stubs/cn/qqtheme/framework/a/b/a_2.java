// Stand-in for the wheel picker library (cn.qqtheme.framework), which no registry here serves:
// the listener type a picker takes, under the shrunk name the app calls. It declares no callback.
package cn.qqtheme.framework.a.b;

public interface a_2 {
}
