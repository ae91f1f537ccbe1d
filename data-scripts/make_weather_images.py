#!/usr/bin/env python3
"""Builds the placeholder images of the weather tab that the code decodes as bitmaps (so a shape
drawable will not do), and the built-in avatar's layout file.

  drawable/short_time_rain_drop.png, short_time_snow_drop.png: the drops of the short-time rain
      strip (ShortTimeRainDropDrawView, BitmapFactory.decodeResource).
  drawable/xmm_<n>.png: the source sheets of the built-in avatar (AvatarImageUtil opens them with
      openRawResource and cuts regions with BitmapRegionDecoder).
  raw/avatar_xmm: the built-in avatar's cut list (AvatarImageUtil.getAvatarConfigDataList): one line
      per piece "name,avatarX,avatarY,sheet,sheetX,width,height"; here one plain figure.

Run:  python3 data-scripts/make_weather_images.py   (from the repository root; rewrites the files)
"""
import os
import struct
import zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, 'src', 'main', 'res')
SHEETS = [1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 19]


def png(path, w, h, pixel):
    """Writes an RGBA PNG; pixel(x, y) gives (r, g, b, a)."""
    raw = b''.join(b'\0' + b''.join(struct.pack('4B', *pixel(x, y)) for x in range(w)) for y in range(h))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    data = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))
    with open(path, 'wb') as f:
        f.write(data)


def drop(color):
    def pixel(x, y):
        # a round drop of 12 px
        inside = (x - 6) ** 2 + (y - 7) ** 2 <= 25 or (abs(x - 6) <= (y // 2) and y < 7)
        return color + (255,) if inside else (0, 0, 0, 0)
    return pixel


def figure(shade):
    def pixel(x, y):
        head = (x - 60) ** 2 + (y - 40) ** 2 <= 30 ** 2
        body = 30 <= x < 90 and 75 <= y < 190
        if head:
            return (255, 224, 189, 255)
        if body:
            return (66, 133 + shade, 244 - shade, 255)
        return (0, 0, 0, 0)
    return pixel


def main():
    d = os.path.join(RES, 'drawable')
    os.makedirs(d, exist_ok=True)
    png(os.path.join(d, 'short_time_rain_drop.png'), 12, 14, drop((66, 165, 245)))
    png(os.path.join(d, 'short_time_snow_drop.png'), 12, 14, drop((227, 242, 253)))
    for n in SHEETS:
        png(os.path.join(d, 'xmm_%d.png' % n), 120, 200, figure(n * 4))
    r = os.path.join(RES, 'raw')
    os.makedirs(r, exist_ok=True)
    with open(os.path.join(r, 'avatar_xmm'), 'w') as f:
        # the built-in avatar's id is 2: composeDefaultAvatar reads avatarDefault7_2.png and draws it at (143, 167)
        f.write('avatarDefault_2.png,143,167,1,0,120,200\n')
    print('wrote %d images and raw/avatar_xmm' % (2 + len(SHEETS)))


if __name__ == '__main__':
    main()
