// Stand-in for the maker's coach-tips library (com.zj.lib.guidetips), which no registry here serves:
// one coach tip; b is its text.
package com.zj.lib.guidetips;

public class b {
    public String b;
}
