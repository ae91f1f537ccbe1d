#!/usr/bin/env python3
"""Writes the three step icons of the withdrawal progress bar (moji.com.mjwallet.view.CashExtraceProgressView
decodes them with BitmapFactory, so they must be bitmaps, not shape drawables): plain 20x20 dots,
blue for a completed step, grey for a step not reached, red for a failed withdrawal.
Run from the repository root: python3 data-scripts/make_wallet_icons.py
"""
import os
import struct
import zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, 'src', 'main', 'res', 'drawable')
SIZE = 20
ICONS = {
    'cash_progress_complete.png': (0x42, 0x94, 0xEA),
    'cash_progress_uncomplete.png': (0xC8, 0xC8, 0xC8),
    'cash_progress_fail.png': (0xE5, 0x39, 0x35),
}


def chunk(kind, data):
    body = kind + data
    return struct.pack('>I', len(data)) + body + struct.pack('>I', zlib.crc32(body) & 0xffffffff)


def dot_png(rgb):
    rows = b''
    c = (SIZE - 1) / 2.0
    for y in range(SIZE):
        row = b'\x00'
        for x in range(SIZE):
            inside = (x - c) ** 2 + (y - c) ** 2 <= (SIZE / 2.0) ** 2
            row += bytes(rgb) + (b'\xff' if inside else b'\x00')
        rows += row
    header = struct.pack('>IIBBBBB', SIZE, SIZE, 8, 6, 0, 0, 0)
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', header) + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b'')


for name, rgb in ICONS.items():
    with open(os.path.join(OUT, name), 'wb') as f:
        f.write(dot_png(rgb))
