#!/usr/bin/env python3
"""Builds assets/region_cn.db, the region database that RegionSelectActivity copies and
region/RegionDatabase reads: province(id, name), city(id, pid, name), district(id, pid, name),
where a city's pid is its province id and a district's pid is its city id.
Run from anywhere: python3 src/main/region_cn.py"""
import os
import sqlite3

REGIONS = [
    ("北京市", [
        ("北京市", ["东城区", "西城区", "朝阳区", "海淀区", "丰台区"]),
    ]),
    ("上海市", [
        ("上海市", ["黄浦区", "徐汇区", "静安区", "浦东新区"]),
    ]),
    ("广东省", [
        ("广州市", ["越秀区", "天河区", "海珠区", "白云区"]),
        ("深圳市", ["福田区", "罗湖区", "南山区", "宝安区"]),
        ("珠海市", ["香洲区", "斗门区", "金湾区"]),
    ]),
    ("浙江省", [
        ("杭州市", ["上城区", "西湖区", "滨江区", "余杭区"]),
        ("宁波市", ["海曙区", "江北区", "鄞州区"]),
    ]),
    ("四川省", [
        ("成都市", ["锦江区", "青羊区", "武侯区", "成华区"]),
        ("绵阳市", ["涪城区", "游仙区"]),
    ]),
]


def main():
    path = os.path.join(os.path.dirname(os.path.abspath(__file__)), "assets", "region_cn.db")
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute("CREATE TABLE province (id INTEGER PRIMARY KEY, name TEXT NOT NULL)")
    db.execute("CREATE TABLE city (id INTEGER PRIMARY KEY, pid INTEGER NOT NULL, name TEXT NOT NULL)")
    db.execute("CREATE TABLE district (id INTEGER PRIMARY KEY, pid INTEGER NOT NULL, name TEXT NOT NULL)")
    city_id = 0
    district_id = 0
    for province_id, (province, cities) in enumerate(REGIONS, 1):
        db.execute("INSERT INTO province (id, name) VALUES (?, ?)", (province_id, province))
        for city, districts in cities:
            city_id += 1
            db.execute("INSERT INTO city (id, pid, name) VALUES (?, ?, ?)", (city_id, province_id, city))
            for district in districts:
                district_id += 1
                db.execute("INSERT INTO district (id, pid, name) VALUES (?, ?, ?)",
                           (district_id, city_id, district))
    # RegionDatabase opens the file as version 1; stamping it here keeps the helper from
    # treating the copied file as a new database.
    db.execute("PRAGMA user_version = 1")
    db.commit()
    db.execute("VACUUM")
    db.close()


if __name__ == "__main__":
    main()
