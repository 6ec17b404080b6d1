// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served by any registry): a marker's image.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
