/*
 * Holds a title, a type and a type id as package-private strings.
 */
package com.daldalia.taiwango.module.custom_travel.adapter;

public class TravelList {
	String title;
	String type;
	String type_Id;
}
