#!/usr/bin/env python3
"""Stand-in for the XBee ZigBee coordinator radio (a device that cannot be had here).

    python3 stubs/xbee_radio.py LINK [CHANNEL]

Opens a pseudo-terminal pair in raw mode and links its serial side at LINK. Each XBee API frame
that the bundle writes (0x7E, two length bytes, payload, checksum) is printed as one line of hex
on stdout; an AT command (API id 0x08) is answered with an AT command response (0x88) whose data
is the channel byte for CH (CHANNEL, default 0x0F) and empty otherwise. Each line of hex read on
stdin is written to the bundle as one framed payload. Runs until stdin closes or it is stopped.
"""
import os
import select
import sys
import tty

AT_COMMAND = 0x08
AT_COMMAND_RESPONSE = 0x88


def frame(payload):
    """Wraps a payload in an XBee API frame."""
    checksum = 0xFF - (sum(payload) & 0xFF)
    return bytes([0x7E, len(payload) >> 8, len(payload) & 0xFF]) + payload + bytes([checksum])


def answer(payload, channel):
    """The AT command response to an AT command frame, or None for any other frame."""
    if len(payload) < 4 or payload[0] != AT_COMMAND:
        return None
    data = bytes([channel]) if payload[2:4] == b"CH" else b""
    return bytes([AT_COMMAND_RESPONSE]) + payload[1:4] + b"\x00" + data


def main():
    link = sys.argv[1]
    channel = int(sys.argv[2], 0) if len(sys.argv) > 2 else 0x0F
    master, slave = os.openpty()
    tty.setraw(master)
    tty.setraw(slave)
    if os.path.lexists(link):
        os.remove(link)
    device = os.ttyname(slave)
    os.symlink(device, link)
    # The slave stays open here too, so the master keeps working while the bundle reopens the port.
    received = b""
    typed = b""
    try:
        while True:
            ready, _, _ = select.select([master, sys.stdin.fileno()], [], [])
            if master in ready:
                received += os.read(master, 4096)
                while True:
                    start = received.find(b"\x7e")
                    if start < 0:
                        received = b""
                        break
                    received = received[start:]
                    if len(received) < 3:
                        break
                    length = (received[1] << 8) | received[2]
                    if len(received) < length + 4:
                        break
                    payload = received[3:3 + length]
                    received = received[length + 4:]
                    print(payload.hex().upper(), flush=True)
                    response = answer(payload, channel)
                    if response is not None:
                        os.write(master, frame(response))
            if sys.stdin.fileno() in ready:
                chunk = os.read(sys.stdin.fileno(), 4096)
                if not chunk:
                    break
                typed += chunk
                while b"\n" in typed:
                    line, typed = typed.split(b"\n", 1)
                    hex_text = line.decode().replace("|", "").strip()
                    if hex_text:
                        os.write(master, frame(bytes.fromhex(hex_text)))
    except KeyboardInterrupt:
        pass
    finally:
        if os.path.islink(link) and os.readlink(link) == device:
            os.remove(link)


if __name__ == "__main__":
    main()
