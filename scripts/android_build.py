#!/usr/bin/env python3
"""Unpacks AARs and packages Android resources with aapt so that the given R.java ids hold."""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.abspath(os.path.join(os.path.dirname(__file__), '..'))
T = os.path.join(ROOT, 'target')
AARS = os.path.join(T, 'aars')


def read_list(name):
    path = os.path.join(T, name)
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p]


def unzip_jar(data_or_path, dest):
    with zipfile.ZipFile(data_or_path) as z:
        for n in z.namelist():
            if n.startswith('META-INF/') or n.endswith('/'):
                continue
            out = os.path.join(dest, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(z.read(n))


def unpack_aars():
    runtime = read_list('aar-runtime.txt')
    test = [a for a in read_list('aar-test.txt') if a not in runtime]
    libs = []
    for aar, dest in [(a, 'classes') for a in runtime] + [(a, 'test-classes') for a in test]:
        name = os.path.basename(aar)[:-4]
        d = os.path.join(AARS, name)
        if not os.path.isdir(d):
            os.makedirs(d)
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
        out = os.path.join(T, dest)
        os.makedirs(out, exist_ok=True)
        jars = [os.path.join(d, 'classes.jar')] + [os.path.join(d, 'libs', j) for j in sorted(os.listdir(os.path.join(d, 'libs')))] if os.path.isdir(os.path.join(d, 'libs')) else [os.path.join(d, 'classes.jar')]
        for j in jars:
            if os.path.exists(j) and j.endswith('.jar'):
                unzip_jar(j, out)
        if dest == 'classes':
            m = open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read()
            pkg = re.search(r'package="([^"]+)"', m).group(1)
            libs.append((name, d, pkg))
    return libs


def main():
    libs = unpack_aars()
    if '--classes-only' in sys.argv:
        return
    import android_res
    android_res.build(ROOT, T, libs)


if __name__ == '__main__':
    sys.path.insert(0, os.path.dirname(__file__))
    main()
