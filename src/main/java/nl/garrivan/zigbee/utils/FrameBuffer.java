/*
 * Wraps a heap ByteBuffer to write and read fixed-width integers and byte runs for frames, in a
 * byte order that starts big-endian. Reads share one position that each get advances, so decoders
 * must read fields in frame order. Underflow on the typed reads and on skip is rethrown as
 * ZigbeeParserException.
 */
package nl.garrivan.zigbee.utils;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;

public class FrameBuffer
{
	private final ByteBuffer bb;

	public FrameBuffer()
	{
		// Fixed capacity of 256 bytes; writes past it throw BufferOverflowException.
		bb = ByteBuffer.allocate(256);
	}

	public FrameBuffer(final byte[] buffer)
	{
		// Shares the caller's array, so a change on either side is seen by the other.
		bb = ByteBuffer.wrap(buffer);
	}

	public final void setBigEndian()
	{
		bb.order(ByteOrder.BIG_ENDIAN);
	}

	public final void setLittleEndian()
	{
		bb.order(ByteOrder.LITTLE_ENDIAN);
	}

	public final void putByte(final byte value)
	{
		bb.put(value);
	}

	public final void putShort(final short value)
	{
		bb.putShort(value);
	}

	public final void putInt(final int value)
	{
		bb.putInt(value);
	}

	public final void putLong(final long value)
	{
		bb.putLong(value);
	}

	public final void putByteArray(final byte[] bytes)
	{
		for (byte b : bytes)
		{
			bb.put(b);
		}
	}

	public final byte getByte() throws ZigbeeParserException
	{
		try
		{
			return bb.get();
		}
		catch (BufferUnderflowException e)
		{
			throw new ZigbeeParserException("No bytes left in frame buffer");
		}
	}

	public final short getShort() throws ZigbeeParserException
	{
		try
		{
			return bb.getShort();
		}
		catch (BufferUnderflowException e)
		{
			throw new ZigbeeParserException("No bytes left in frame buffer");
		}
	}

	public final int getInt() throws ZigbeeParserException
	{
		try
		{
			return bb.getInt();
		}
		catch (BufferUnderflowException e)
		{
			throw new ZigbeeParserException("No bytes left in frame buffer");
		}
	}

	public final long getLong() throws ZigbeeParserException
	{
		try
		{
			return bb.getLong();
		}
		catch (BufferUnderflowException e)
		{
			throw new ZigbeeParserException("No bytes left in frame buffer");
		}
	}

	public final byte[] getRemainingByteArray()
	{
		// Copies from the current position to the limit without moving the position; bb.array()
		// works because both constructors build array-backed buffers with offset 0.
		return Arrays.copyOfRange(bb.array(), bb.position(), bb.position() + bb.remaining());
	}

	public final byte[] getByteArray(final int length)
	{
		byte[] buffer = new byte[length];
		// Too few bytes here throws BufferUnderflowException rather than the parser exception.
		bb.get(buffer, 0, length);

		return buffer;
	}

	public final void skip(final int length) throws ZigbeeParserException
	{
		try
		{
			// A position past the limit or below zero throws IllegalArgumentException, e.g.
			// skipping 5 with only 3 remaining.
			bb.position(bb.position() + length);
		}
		catch (IllegalArgumentException e)
		{
			throw new ZigbeeParserException("No bytes left in frame buffer to skip " + length);
		}
	}

	public final void mark()
	{
		bb.mark();
	}

	public final void reset()
	{
		// Throws InvalidMarkException if mark has not been called since the last clear.
		bb.reset();
	}

	public final void clear()
	{
		bb.clear();
	}

	public final int position()
	{
		return bb.position();
	}

	public final int remaining()
	{
		return bb.remaining();
	}

	public final byte[] array()
	{
		return bb.array();
	}
}
