#!/usr/bin/env python3
"""Writes the placeholder scene backgrounds of the default theme (src/main/assets/s0001/): for each
static scene of com.dradenix.weathersence.SceneTheme.DEFAULT_STATIC_MATCH a folder with bg.png and
blur.png (see weathersence.data.SceneData), plain vertical gradients whose colours tell the scenes
apart, the blurred copy paler. Run from the repository root: python3 data-scripts/make_scene_assets.py
"""
import os
import struct
import zlib

# scene -> (top colour, bottom colour)
SCENES = {
    "weather_sunny_day": ((0x2F, 0x80, 0xED), (0x8F, 0xD3, 0xFE)),
    "weather_sunny_night": ((0x0B, 0x1D, 0x51), (0x2C, 0x3E, 0x7A)),
    "weather_cloudy_day": ((0x4A, 0x7F, 0xB5), (0xA9, 0xC6, 0xE0)),
    "weather_cloudy_night": ((0x1C, 0x27, 0x41), (0x41, 0x50, 0x6E)),
    "weather_overcast": ((0x5F, 0x6B, 0x78), (0x9A, 0xA4, 0xAE)),
    "weather_rain_day": ((0x3E, 0x5A, 0x70), (0x78, 0x90, 0xA3)),
    "weather_rain_night": ((0x14, 0x20, 0x2C), (0x33, 0x44, 0x55)),
    "weather_thunder_storm": ((0x2B, 0x1E, 0x45), (0x5B, 0x4A, 0x7D)),
    "weather_snow_day": ((0x8C, 0xA9, 0xC4), (0xE3, 0xEC, 0xF4)),
    "weather_snow_night": ((0x2E, 0x3B, 0x55), (0x6D, 0x7C, 0x99)),
    "weather_fog_day": ((0x9E, 0xA7, 0xAD), (0xD5, 0xD9, 0xDC)),
    "weather_fog_night": ((0x3B, 0x41, 0x47), (0x68, 0x6F, 0x76)),
    "weather_sand_storm": ((0x9C, 0x6B, 0x30), (0xD8, 0xAE, 0x6A)),
    "weather_haze": ((0x8A, 0x83, 0x6B), (0xBE, 0xB7, 0x9C)),
    "weather_na": ((0x55, 0x55, 0x55), (0x99, 0x99, 0x99)),
}
WIDTH, HEIGHT = 72, 128


def chunk(kind, data):
    body = kind + data
    return struct.pack(">I", len(data)) + body + struct.pack(">I", zlib.crc32(body) & 0xFFFFFFFF)


def png(top, bottom):
    rows = bytearray()
    for y in range(HEIGHT):
        t = y / (HEIGHT - 1)
        pixel = bytes(round(a + (b - a) * t) for a, b in zip(top, bottom))
        rows += b"\0" + pixel * WIDTH
    header = struct.pack(">IIBBBBB", WIDTH, HEIGHT, 8, 2, 0, 0, 0)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header)
            + chunk(b"IDAT", zlib.compress(bytes(rows), 9)) + chunk(b"IEND", b""))


def paler(colour):
    return tuple(round(c + (255 - c) * 0.35) for c in colour)


def main():
    root = os.path.join("src", "main", "assets", "s0001")
    for scene, (top, bottom) in SCENES.items():
        folder = os.path.join(root, scene)
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, "bg.png"), "wb") as f:
            f.write(png(top, bottom))
        with open(os.path.join(folder, "blur.png"), "wb") as f:
            f.write(png(paler(top), paler(bottom)))


if __name__ == "__main__":
    main()
