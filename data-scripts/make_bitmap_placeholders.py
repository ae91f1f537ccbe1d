#!/usr/bin/env python3
"""Writes the placeholder pictures that the code decodes as bitmaps, so a shape drawable will not do
(decoding a shape gives no bitmap): each one solid shape in the colour and size of the shape it replaces.

  alert_icon, alert_icon_na, alert_icon_gray: large icon of an alert push (AlertPush.largeIcon, Picasso get()).
  moji_icon_transparent: the notification bar's large icon (NotifyService.getBitmapFromDrawable); also the
      small icon of the notifications.
  notification_icon: large icon of the download notification (NotifyListener, BitmapFactory.decodeResource).
  pm25_ranking: the AQI ranking share picture (WXShare, BitmapFactory.decodeResource).
  gold_strategy_bg, gold_strategy_btn: the gold strategy page (GoldStrategyActivity, Picasso).
  sns_face_default, sns_female_face_default: the me tab's default faces (MeHeadViewControlCN, Picasso).
  tool_ad1, setting_assist, icon_setting_me, setting_icon_*: the me tab's tool icons (ToolGridAdapter, Picasso).
  small_gdt_img_bg, small_gdt_img_bg_two: the half-screen splash backgrounds (SplashViewCreater, Picasso).
  abnormal_*: the icons of the avatar's weather-change windows (AvatarWindowData.getAbnormalIcon, Picasso);
      abnormal_snow a shade darker than its shape was, so that it shows on the light window.

Run:  python3 data-scripts/make_bitmap_placeholders.py   (from the repository root; rewrites the files)
"""
import os
import struct
import zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, 'src', 'main', 'res', 'drawable')

# name: (width, height, colour, 'rect' or 'oval', corner radius)
PICTURES = {
    'alert_icon': (32, 32, 0xFB8C00, 'rect', 6),
    'alert_icon_na': (32, 32, 0xBDBDBD, 'rect', 6),
    'alert_icon_gray': (32, 32, 0x757575, 'rect', 6),
    'moji_icon_transparent': (24, 24, 0xFFFFFF, 'oval', 0),
    'notification_icon': (48, 48, 0x3A8EE6, 'oval', 0),
    'pm25_ranking': (48, 48, 0x8BC34A, 'rect', 0),
    'gold_strategy_bg': (360, 560, 0xFFE0B2, 'rect', 0),
    'gold_strategy_btn': (240, 48, 0xFF7A45, 'rect', 24),
    'sns_face_default': (24, 24, 0xD8CD61, 'oval', 0),
    'sns_female_face_default': (24, 24, 0x81D861, 'oval', 0),
    'tool_ad1': (24, 24, 0x61D8A3, 'rect', 0),
    'setting_assist': (24, 24, 0x61D8C0, 'rect', 0),
    'icon_setting_me': (24, 24, 0xD8A661, 'oval', 0),
    'setting_icon_account_manage': (24, 24, 0x9561D8, 'oval', 0),
    'setting_icon_feed_back': (24, 24, 0xD861B9, 'oval', 0),
    'setting_icon_about_moji': (24, 24, 0x618FD8, 'oval', 0),
    'setting_icon_wallet': (24, 24, 0xD86B61, 'oval', 0),
    'small_gdt_img_bg': (120, 120, 0xE3F2FD, 'rect', 0),
    'small_gdt_img_bg_two': (120, 120, 0xFCE4EC, 'rect', 0),
    'abnormal_snow': (24, 24, 0x90CAF9, 'rect', 6),
    'abnormal_rain': (24, 24, 0x42A5F5, 'rect', 6),
    'abnormal_smog_sand': (24, 24, 0xBCAAA4, 'rect', 6),
    'abnormal_cooling': (24, 24, 0x4FC3F7, 'rect', 6),
    'abnormal_heating': (24, 24, 0xFF7043, 'rect', 6),
    'abnormal_wind_rain': (24, 24, 0x5C6BC0, 'rect', 6),
    'abnormal_wind_sand': (24, 24, 0xD7CCC8, 'rect', 6),
    'abnormal_wind': (24, 24, 0x80CBC4, 'rect', 6),
}


def inside(x, y, w, h, shape, r):
    px, py = x + 0.5, y + 0.5
    if shape == 'oval':
        return ((px - w / 2.0) / (w / 2.0)) ** 2 + ((py - h / 2.0) / (h / 2.0)) ** 2 <= 1
    # a rounded rectangle: outside only in the corners, beyond the radius
    cx = min(max(px, r), w - r)
    cy = min(max(py, r), h - r)
    return (px - cx) ** 2 + (py - cy) ** 2 <= r * r


def png(w, h, colour, shape, r):
    rgb = bytes(((colour >> 16) & 0xFF, (colour >> 8) & 0xFF, colour & 0xFF))
    rows = b''.join(b'\0' + b''.join(rgb + (b'\xff' if inside(x, y, w, h, shape, r) else b'\0')
                                     for x in range(w)) for y in range(h))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


for name, (w, h, colour, shape, r) in PICTURES.items():
    with open(os.path.join(OUT, name + '.png'), 'wb') as f:
        f.write(png(w, h, colour, shape, r))
