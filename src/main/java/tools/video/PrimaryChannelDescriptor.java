/*
 * Holds a video channel ID and its owner's short ID, and converts the pair to and from a
 * VideoChannelState int array and a binary stream. The no-arg constructor sets both to -1.
 */
package tools.video;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import properties.PropertyValue;
import properties.VideoChannelState;

/**
 * Primary Channel Descriptor
 */
public class PrimaryChannelDescriptor implements PropertyValue
{
    public int m_channelID;
    public short m_owner;

    public PrimaryChannelDescriptor()
    {
        m_channelID = -1;
        m_owner = -1;
    }

    @Override
    public void serializeIn( DataInputStream istream ) throws IOException
    {
        m_channelID = istream.readInt();
        m_owner = istream.readShort();
    }

    @Override
    public void serializeOut( DataOutputStream ostream ) throws IOException
    {
        // Writes the element count 2, then both values as 4-byte ints; the owner is sign-extended,
        // so -1 stays -1.
        int int_array[] = { m_channelID, m_owner };
        ostream.writeInt( int_array.length );

        for( int i = 0; i < int_array.length; i++ )
            ostream.writeInt( int_array[ i ] );
    }

    public PrimaryChannelDescriptor( int channelID, short owner )
    {
        m_channelID = channelID;
        m_owner = owner;
    }

    public PrimaryChannelDescriptor( VideoChannelState prop )
    {
        // A null prop leaves both fields at 0, not -1, because this constructor does not chain to
        // the no-arg one.
        if( prop != null )
        {
            int int_array[] = prop.value;
            m_channelID = int_array[ 0 ];
            m_owner = (short) int_array[ 1 ];
        }
    }

    @Override
    public int getSerializableType()
    {
        return 9;
    }

    public VideoChannelState toIntArrayProperty()
    {
        return new VideoChannelState( new int[] { m_channelID, m_owner } );
    }
}
