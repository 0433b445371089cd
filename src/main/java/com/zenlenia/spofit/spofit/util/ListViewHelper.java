/*
 * An empty public class in the util package that declares no members.
 */
package com.zenlenia.spofit.spofit.util;

public class ListViewHelper {
}
