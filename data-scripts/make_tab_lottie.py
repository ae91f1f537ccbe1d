#!/usr/bin/env python3
"""Writes the main tab icons (src/main/res/raw/main_tab_*.json) and the animations the code loads from
assets (src/main/assets/NAME.json) as placeholder Lottie files: one shape layer holding a filled
circle, a colour each, scaled up from 80% to 100% over the clip so that a playing animation visibly
plays. Run from the repository root."""
import json
import os

TABS = {
    "main_tab_weather": [0.18, 0.50, 0.93],     # blue
    "main_tab_feed": [0.96, 0.49, 0.13],        # orange
    "main_tab_taskcenter": [0.90, 0.22, 0.21],  # red
    "main_tab_me": [0.26, 0.63, 0.28],          # green
}

ASSETS = {
    "weather_short_arrow/weather_short_arrow": [1.0, 1.0, 1.0],         # white, on the weather background
    "dialog_achieve_gold_first_login/data": [1.0, 0.76, 0.03],          # gold
    "dialog_big_gold_top_animation/data": [1.0, 0.84, 0.25],            # light gold
    "dialog_gold_bottom_animation/data": [0.98, 0.55, 0.0],             # orange
    "dialog_gold_decorate_1_animation/data": [1.0, 0.92, 0.59],         # pale yellow
    "dialog_gold_decorate_2_animation/data": [1.0, 0.80, 0.50],         # peach
    "dialog_gold_marking_animation/data": [0.90, 0.22, 0.21],           # red
    "dialog_gold_mjsister_animation/data": [0.94, 0.38, 0.57],          # pink
    "gold_receiver_bg_animation/data": [1.0, 0.97, 0.88],               # cream
}


def lottie(name, rgb):
    circle = {"ty": "el", "nm": "circle", "d": 1, "s": {"a": 0, "k": [40, 40]}, "p": {"a": 0, "k": [0, 0]}}
    fill = {"ty": "fl", "nm": "fill", "c": {"a": 0, "k": rgb + [1]}, "o": {"a": 0, "k": 100}, "r": 1}
    group_tr = {"ty": "tr", "p": {"a": 0, "k": [0, 0]}, "a": {"a": 0, "k": [0, 0]},
                "s": {"a": 0, "k": [100, 100]}, "r": {"a": 0, "k": 0}, "o": {"a": 0, "k": 100}}
    scale = {"a": 1, "k": [
        {"t": 0, "s": [80, 80, 100], "e": [100, 100, 100], "i": {"x": [0.5], "y": [1]}, "o": {"x": [0.5], "y": [0]}},
        {"t": 15}]}
    layer = {"ddd": 0, "ind": 1, "ty": 4, "nm": "icon", "sr": 1,
             "ks": {"o": {"a": 0, "k": 100}, "r": {"a": 0, "k": 0}, "p": {"a": 0, "k": [24, 24, 0]},
                    "a": {"a": 0, "k": [0, 0, 0]}, "s": scale},
             "ao": 0, "shapes": [{"ty": "gr", "nm": "g", "it": [circle, fill, group_tr]}],
             "ip": 0, "op": 15, "st": 0, "bm": 0}
    return {"v": "5.5.0", "fr": 30, "ip": 0, "op": 15, "w": 48, "h": 48, "nm": name, "ddd": 0,
            "assets": [], "layers": [layer]}


out = os.path.join("src", "main", "res", "raw")
os.makedirs(out, exist_ok=True)
for name, rgb in TABS.items():
    with open(os.path.join(out, name + ".json"), "w") as f:
        json.dump(lottie(name, rgb), f, separators=(",", ":"))

for name, rgb in ASSETS.items():
    path = os.path.join("src", "main", "assets", name + ".json")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        json.dump(lottie(os.path.basename(os.path.dirname(path)), rgb), f, separators=(",", ":"))
