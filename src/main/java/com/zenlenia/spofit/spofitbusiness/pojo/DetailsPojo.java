/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.zenlenia.spofit.spofitbusiness.pojo;

public class DetailsPojo {
}
