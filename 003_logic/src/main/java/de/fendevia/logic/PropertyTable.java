/*
 * Loads a string-to-string Hashtable from a binary resource. The resource holds a magic int, an
 * entry count, then that many key and value strings in the modified UTF-8 that DataInputStream
 * reads. getString casts the value it looks up and returns null for absent keys.
 */
package de.fendevia.logic;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public final class PropertyTable extends Hashtable 
{
	private static PropertyTable loadProperties(InputStream source) throws IOException 
	{
		DataInputStream data = new DataInputStream(source);
        int fourcc = data.readInt();
        // A wrong magic number rejects the stream before any entries are read.
        if(fourcc != 0x50524f50)
            throw new IOException("Properties.load(InputStream): FOURCC is not 'PROP'");
        // entry count
        int items = data.readInt();
		// A capacity of 1.5 times the count keeps the table under Hashtable's default 0.75 load
		// factor, so loading never rehashes.
		PropertyTable table = new PropertyTable(items * 3 / 2);
        for(int i = 0; i < items; i++)
        	// key, value
            table.put(data.readUTF(), data.readUTF());
        return table;
	}

	public static PropertyTable loadResource(String fileName) throws IOException
	{
		Class A=Thread.currentThread().getClass();
		InputStream in = A.getResourceAsStream(fileName);
        PropertyTable p = loadProperties(in);
        in.close();
        return p;
	}
	
	public final String getString(String key)
	{
		return (String)get(key);
	}

	public PropertyTable()
	{
	}

	private PropertyTable(int capacity)
	{
		super(capacity);
	}

}
