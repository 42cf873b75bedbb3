/* Stand-in for the AndEngine game engine (org.anddev.andengine): a plain replacement that draws nothing. */
package org.anddev.andengine.entity.layer;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;

/** The entities of one layer, in the order they were added (later ones over earlier ones). */
public class Layer {
	private final ArrayList<Entity> mEntities = new ArrayList<Entity>();

	public void addEntity(final Entity pEntity) {
		this.mEntities.add(pEntity);
	}

	public boolean removeEntity(final Entity pEntity) {
		return this.mEntities.remove(pEntity);
	}

	public int getEntityCount() {
		return this.mEntities.size();
	}

	public Entity getEntity(final int pIndex) {
		return this.mEntities.get(pIndex);
	}
}
