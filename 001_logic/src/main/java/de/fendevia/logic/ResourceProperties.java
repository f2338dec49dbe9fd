/*
 * Holds string settings in a Hashtable, read from a binary resource laid out as an int marker that
 * must match a fixed value, an int count, then that many UTF-encoded key and value pairs. create
 * opens the resource through TextResources and fails if it is missing. It closes the stream
 * whatever load does.
 */
package de.fendevia.logic;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public final class ResourceProperties
       extends Hashtable
{
    private static ResourceProperties load(InputStream is)
	    throws IOException
    {
	if (is == null)
	    return new ResourceProperties();
        DataInputStream dataReader = new DataInputStream(is);
        int magic = dataReader.readInt();
        if (magic != 0x50524F50)
            throw new IOException
        	("Properties.load(InputStream): FOURCC is not 'PROP'");
        ResourceProperties properties;
        int numProperties = dataReader.readInt();
        // Capacity is one and a half times the count, e.g. 20 pairs give 30.
        properties = new ResourceProperties(3 * numProperties / 2);
        for (int i = 0; i < numProperties; i++)
        {
            String key = dataReader.readUTF();
            String value = dataReader.readUTF();
            // A repeated key keeps its last value.
            properties.put(key, value);
        }
        return properties;
    }

    public static ResourceProperties create(String path)
	    throws IOException
    {
	InputStream is = TextResources.openResource(path);
	if (is == null)
	    throw new IOException
		("Properties.create: getResourceAsStream failed.");
	try
	{
	    return load(is);
	}
	finally
	{
	    is.close();
	}
    }

    public final String getProperty(String key)
    {
	// Returns null when the key is absent.
	return (String)this.get(key);
    }

    public ResourceProperties()
    {
        super();
    }

    private ResourceProperties(int initialCapacity)
    {
        super(initialCapacity);
    }
}
