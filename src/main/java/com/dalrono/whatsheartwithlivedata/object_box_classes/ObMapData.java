/*
 * Persists one map zoom level as an ObjectBox entity keyed by a long id.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class ObMapData {
	@Id private long id;
	private float zoom;

	public long getId () {
		return id;
	}

	public float getZoom() {
		return zoom;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}
}
