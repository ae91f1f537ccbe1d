#!/usr/bin/env python3
"""Builds src/main/res/raw/mojicity.db, the small city database bundled with the app.

LocalCityDBHelper copies it (R.raw.mojicity) to the app's databases folder as mojicity11.db and
searches it when the city search server does not answer; AddAreaFragment shows its hot cities.

Tables (what LocalCityDBHelper reads):
  city(internal_id, city_id, parent_id, is_node, name_cn/hk/tw/en, parent_name_cn/hk/tw/en,
       pinyin, pym, zhuyin, zy, duoyinzi)
    is_node = 1: a city the user can add (internal_id is its search id, city_id its weather id);
    is_node = 0: a province or municipality; a search that hits it lists the cities whose
    parent_id is its city_id.
  hot_city_<lang>(id, city_id, country): the hot-city list per language, city_id = city.internal_id,
    ordered by id, country 'cn'.

It also writes stubs/data/download/citydb_v0.6.zip, the city database update the app downloads at
start (DynamicLoadConfig, CITY_DB): the same database as the one entry mojicity13_big.db, served by the
stand-in server (stubserver.DownloadEndpoints).

Run:  python3 data-scripts/make_mojicity.py   (from the repository root; rewrites both files)
"""
import os
import sqlite3
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, 'src', 'main', 'res', 'raw', 'mojicity.db')
PACKAGE = os.path.join(ROOT, 'stubs', 'data', 'download', 'citydb_v0.6.zip')

# Provinces and municipalities (is_node = 0):
# city_id, name_cn, name_hk/tw, name_en, pinyin, pym, zhuyin, zy, duoyinzi
PROVINCES = [
    (1, '北京市', '北京市', 'Beijing', 'beijingshi', 'bjs', 'ㄅㄟㄐㄧㄥㄕ', 'ㄅㄐㄕ', ''),
    (2, '上海市', '上海市', 'Shanghai', 'shanghaishi', 'shs', 'ㄕㄤㄏㄞㄕ', 'ㄕㄏㄕ', ''),
    (3, '广东省', '廣東省', 'Guangdong', 'guangdongsheng', 'gds', 'ㄍㄨㄤㄉㄨㄥㄕㄥ', 'ㄍㄉㄕ', ''),
    (4, '浙江省', '浙江省', 'Zhejiang', 'zhejiangsheng', 'zjs', 'ㄓㄜㄐㄧㄤㄕㄥ', 'ㄓㄐㄕ', ''),
    (5, '四川省', '四川省', 'Sichuan', 'sichuansheng', 'scs', 'ㄙㄔㄨㄢㄕㄥ', 'ㄙㄔㄕ', ''),
    (6, '重庆市', '重慶市', 'Chongqing', 'chongqingshi', 'cqs', 'ㄔㄨㄥㄑㄧㄥㄕ', 'ㄔㄑㄕ', 'zhongqingshi'),
    (7, '湖北省', '湖北省', 'Hubei', 'hubeisheng', 'hbs', 'ㄏㄨㄅㄟㄕㄥ', 'ㄏㄅㄕ', ''),
    (8, '湖南省', '湖南省', 'Hunan', 'hunansheng', 'hns', 'ㄏㄨㄋㄢㄕㄥ', 'ㄏㄋㄕ', ''),
    (9, '陕西省', '陝西省', 'Shaanxi', 'shanxisheng', 'sxs', 'ㄕㄢㄒㄧㄕㄥ', 'ㄕㄒㄕ', ''),
    (10, '香港', '香港', 'Hong Kong', 'xianggang', 'xg', 'ㄒㄧㄤㄍㄤ', 'ㄒㄍ', ''),
    (11, '江苏省', '江蘇省', 'Jiangsu', 'jiangsusheng', 'jss', 'ㄐㄧㄤㄙㄨㄕㄥ', 'ㄐㄙㄕ', ''),
    (12, '天津市', '天津市', 'Tianjin', 'tianjinshi', 'tjs', 'ㄊㄧㄢㄐㄧㄣㄕ', 'ㄊㄐㄕ', ''),
]

# Cities (is_node = 1):
# internal_id, city_id (the same number, see below), parent city_id, name_cn, name_hk/tw, name_en, pinyin, pym, zhuyin, zy, duoyinzi
CITIES = [
    (101, 101, 1, '北京', '北京', 'Beijing', 'beijing', 'bj', 'ㄅㄟㄐㄧㄥ', 'ㄅㄐ', ''),
    (102, 102, 2, '上海', '上海', 'Shanghai', 'shanghai', 'sh', 'ㄕㄤㄏㄞ', 'ㄕㄏ', ''),
    (103, 103, 3, '广州', '廣州', 'Guangzhou', 'guangzhou', 'gz', 'ㄍㄨㄤㄓㄡ', 'ㄍㄓ', ''),
    (104, 104, 3, '深圳', '深圳', 'Shenzhen', 'shenzhen', 'sz', 'ㄕㄣㄗㄨㄣ', 'ㄕㄗ', ''),
    (105, 105, 4, '杭州', '杭州', 'Hangzhou', 'hangzhou', 'hz', 'ㄏㄤㄓㄡ', 'ㄏㄓ', ''),
    (106, 106, 4, '宁波', '寧波', 'Ningbo', 'ningbo', 'nb', 'ㄋㄧㄥㄅㄛ', 'ㄋㄅ', ''),
    (107, 107, 5, '成都', '成都', 'Chengdu', 'chengdu', 'cd', 'ㄔㄥㄉㄨ', 'ㄔㄉ', ''),
    (108, 108, 6, '重庆', '重慶', 'Chongqing', 'chongqing', 'cq', 'ㄔㄨㄥㄑㄧㄥ', 'ㄔㄑ', 'zhongqing'),
    (109, 109, 7, '武汉', '武漢', 'Wuhan', 'wuhan', 'wh', 'ㄨㄏㄢ', 'ㄨㄏ', ''),
    (110, 110, 8, '长沙', '長沙', 'Changsha', 'changsha', 'cs', 'ㄔㄤㄕㄚ', 'ㄔㄕ', 'zhangsha'),
    (111, 111, 9, '西安', '西安', "Xi'an", 'xian', 'xa', 'ㄒㄧㄢ', 'ㄒㄢ', ''),
    (112, 112, 10, '香港', '香港', 'Hong Kong', 'xianggang', 'xg', 'ㄒㄧㄤㄍㄤ', 'ㄒㄍ', ''),
    (113, 113, 11, '南京', '南京', 'Nanjing', 'nanjing', 'nj', 'ㄋㄢㄐㄧㄥ', 'ㄋㄐ', ''),
    (114, 114, 12, '天津', '天津', 'Tianjin', 'tianjin', 'tj', 'ㄊㄧㄢㄐㄧㄣ', 'ㄊㄐ', ''),
]

# A city's internal_id and city_id are the same number: getHotCities joins hot_city_<lang> with
# SELECT *, so the cursor's "city_id" column is the hot list's, which holds the internal id.
# Hot cities in list order (internal ids), the same for every language.
HOT = [101, 102, 103, 104, 105, 107, 108, 109, 110, 111, 113, 114, 106, 112]
LANGS = ['cn', 'hk', 'tw', 'en']


def main():
    os.makedirs(os.path.dirname(OUT), exist_ok=True)
    if os.path.exists(OUT):
        os.remove(OUT)
    db = sqlite3.connect(OUT)
    db.execute('CREATE TABLE city (internal_id INTEGER PRIMARY KEY, city_id INTEGER, parent_id INTEGER, '
               'is_node INTEGER, name_cn TEXT, name_hk TEXT, name_tw TEXT, name_en TEXT, '
               'parent_name_cn TEXT, parent_name_hk TEXT, parent_name_tw TEXT, parent_name_en TEXT, '
               'pinyin TEXT, pym TEXT, zhuyin TEXT, zy TEXT, duoyinzi TEXT)')
    sql = 'INSERT INTO city VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)'
    china = ('中国', '中國', '中國', 'China')
    prov = {}
    for i, (cid, cn, tr, en, py, pym, zhuyin, zy, dyz) in enumerate(PROVINCES):
        prov[cid] = (cn, tr, tr, en)
        db.execute(sql, (i + 1, cid, 0, 0, cn, tr, tr, en) + china + (py, pym, zhuyin, zy, dyz))
    for (iid, cid, parent, cn, tr, en, py, pym, zhuyin, zy, dyz) in CITIES:
        db.execute(sql, (iid, cid, parent, 1, cn, tr, tr, en) + prov[parent] + (py, pym, zhuyin, zy, dyz))
    for lang in LANGS:
        db.execute('CREATE TABLE hot_city_%s (id INTEGER PRIMARY KEY, city_id INTEGER, country TEXT)' % lang)
        for n, iid in enumerate(HOT):
            db.execute('INSERT INTO hot_city_%s VALUES (?,?,?)' % lang, (n + 1, iid, 'cn'))
    db.commit()
    db.execute('VACUUM')
    db.close()
    print('wrote %s (%d bytes)' % (OUT, os.path.getsize(OUT)))
    os.makedirs(os.path.dirname(PACKAGE), exist_ok=True)
    entry = zipfile.ZipInfo('mojicity13_big.db', date_time=(1980, 1, 1, 0, 0, 0))
    entry.compress_type = zipfile.ZIP_DEFLATED
    with open(OUT, 'rb') as f, zipfile.ZipFile(PACKAGE, 'w') as z:
        z.writestr(entry, f.read())
    print('wrote %s (%d bytes)' % (PACKAGE, os.path.getsize(PACKAGE)))


if __name__ == '__main__':
    main()
