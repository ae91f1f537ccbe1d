#!/usr/bin/env python3
"""Builds the placeholder images of the short-time rain screen (shorttimedetail) that the code
decodes as bitmaps (BitmapFactory.decodeResource, so a shape drawable will not do).

  drawable/rain_1..3.png, snow_1..3.png: the drops under the minute curve (ShortDetailCurveView),
      three sizes each; rain blue, snow white.
  drawable/short_map_progress.png: the played part of the radar time bar (MapSeekBar), a light
      blue band that fades in from the left.
  drawable/short_time_map_click_marker.png: the pin of the clicked place on the radar map
      (RadarMapFragment, anchored at its bottom centre).
  drawable/short_time_map_myposition.png: the blue dot of the own position on the radar map.

Run:  python3 data-scripts/make_shorttime_images.py   (from the repository root; rewrites the files)
"""
import os
import struct
import zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
DRAWABLE = os.path.join(ROOT, 'src', 'main', 'res', 'drawable')


def png(name, w, h, pixel):
    """Writes drawable/<name>.png, RGBA; pixel(x, y) gives (r, g, b, a)."""
    raw = b''.join(b'\0' + b''.join(struct.pack('4B', *pixel(x, y)) for x in range(w)) for y in range(h))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    data = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))
    with open(os.path.join(DRAWABLE, name + '.png'), 'wb') as f:
        f.write(data)


def drop(size, color):
    """A round drop with a pointed top, size px wide and 1.5 * size high."""
    r = size / 2.0
    h = int(size * 1.5)

    def pixel(x, y):
        cx, cy = r, h - r
        inside = (x + 0.5 - cx) ** 2 + (y + 0.5 - cy) ** 2 <= r * r
        if not inside and y < cy:
            # the point: the width narrows to 0 at the top
            inside = abs(x + 0.5 - cx) <= r * (y + 0.5) / cy
        return color + (230,) if inside else (0, 0, 0, 0)
    return size, h, pixel


def flake(size, color):
    """A six-armed snow flake drawn as three crossing bars."""
    c = size / 2.0

    def pixel(x, y):
        dx, dy = x + 0.5 - c, y + 0.5 - c
        if dx * dx + dy * dy > c * c:
            return (0, 0, 0, 0)
        on = abs(dx) <= 1 or abs(dy * 0.866 + dx * 0.5) <= 1 or abs(dy * 0.866 - dx * 0.5) <= 1
        return color + (240,) if on else (0, 0, 0, 0)
    return size, size, pixel


def main():
    for i, size in enumerate((8, 12, 16), 1):
        png('rain_%d' % i, *drop(size, (0x5A, 0xB4, 0xFF)))
        png('snow_%d' % i, *flake(size + 4, (0xFF, 0xFF, 0xFF)))

    png('short_map_progress', 64, 24, lambda x, y: (0x6C, 0xC4, 0xFF, int(60 + 160 * x / 63)))

    def pin(x, y):
        # a red circle on a stem, white centre; 36 x 48, the tip at the bottom centre
        cx, cy, r = 18, 17, 15
        d2 = (x + 0.5 - cx) ** 2 + (y + 0.5 - cy) ** 2
        if d2 <= 25:
            return (255, 255, 255, 255)
        if d2 <= r * r:
            return (0xE8, 0x45, 0x3C, 255)
        if y > cy and abs(x + 0.5 - cx) <= (48 - y) * 0.35:
            return (0xE8, 0x45, 0x3C, 255)
        return (0, 0, 0, 0)
    png('short_time_map_click_marker', 36, 48, pin)

    def dot(x, y):
        d2 = (x + 0.5 - 15) ** 2 + (y + 0.5 - 15) ** 2
        if d2 <= 64:
            return (0x2F, 0x80, 0xED, 255)
        if d2 <= 121:
            return (255, 255, 255, 255)
        if d2 <= 225:
            return (0x2F, 0x80, 0xED, 70)
        return (0, 0, 0, 0)
    png('short_time_map_myposition', 30, 30, dot)


if __name__ == '__main__':
    main()
