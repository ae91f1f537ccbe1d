#!/usr/bin/env python3
"""Builds stubs/data/phone/picture.png, the picture the gallery and camera stand-ins (stubs/phone,
stubphone.PhoneGallery) hand back when the app asks for one: a plain 320x240 placeholder, a light
blue field with one orange disc, so that a crop or a thumbnail of it shows which part was kept.

Run:  python3 data-scripts/make_phone_picture.py   (from the repository root; rewrites the file)
"""
import os
import struct
import zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, 'stubs', 'data', 'phone', 'picture.png')
W, H = 320, 240
FIELD = (0x9c, 0xcf, 0xf0)
DISC = (0xf2, 0x8c, 0x28)
CX, CY, R = 200, 110, 60


def chunk(kind, data):
    body = kind + data
    return struct.pack('>I', len(data)) + body + struct.pack('>I', zlib.crc32(body) & 0xffffffff)


def main():
    rows = bytearray()
    for y in range(H):
        rows.append(0)
        for x in range(W):
            rows.extend(DISC if (x - CX) ** 2 + (y - CY) ** 2 <= R * R else FIELD)
    png = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', W, H, 8, 2, 0, 0, 0))
    png += chunk(b'IDAT', zlib.compress(bytes(rows), 9)) + chunk(b'IEND', b'')
    os.makedirs(os.path.dirname(OUT), exist_ok=True)
    with open(OUT, 'wb') as f:
        f.write(png)


if __name__ == '__main__':
    main()
