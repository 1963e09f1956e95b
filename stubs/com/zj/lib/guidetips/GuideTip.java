// Stand-in for the maker's coach-tips library (com.zj.lib.guidetips), which no registry here serves:
// one coach tip and its text.
package com.zj.lib.guidetips;

public class GuideTip {
    public String text;
}
