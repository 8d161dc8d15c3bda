package toa.tasks;

// The four paths of the raid's nexus, each entered through its own path object.
// The path object ids are neither in src nor known here: four distinct ids stand for them.
public enum Room
{
	/**
	 * Each room has its own path object id, so one id picks one room.
	 */
	SCABARAS(46165),
	HET(46166),
	APMEKEN(46167),
	CRONDIS(46168);

	private final int pathObjectId;

	Room(int pathObjectId)
	{
		this.pathObjectId = pathObjectId;
	}

	public int getPathObjectId()
	{
		return pathObjectId;
	}
}
