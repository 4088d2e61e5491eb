"""Packages the app's and the AARs' resources with Debian's aapt (aapt1) so that every resource named in the
given R.java (src/main/java/com/drariro/aizzppt/R.java) keeps its id.

aapt1 insists that type 0x01 is attr, while the given R.java has anim at 0x01 and attr at 0x04: public.xml is
written with those two type ids swapped, and after aapt they are swapped back in resources.arsc, in every
compiled XML file and in the generated library R files. Robolectric reads the result through
test_config.properties.
"""
import os, re, shutil, struct, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

APP_PKG = 'com.drariro.aizzppt'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
SWAP = {1: 4, 4: 1}
FILE_TYPES = ('anim', 'animator', 'color', 'drawable', 'font', 'interpolator', 'layout', 'menu', 'mipmap', 'raw',
              'transition', 'xml', 'navigation')


def swap_id(v):
    if (v >> 24) == 0x7f and ((v >> 16) & 0xff) in SWAP:
        return (v & 0xff00ffff) | (SWAP[(v >> 16) & 0xff] << 16)
    return v


# ---------------------------------------------------------------- given R.java
def read_given_r(path):
    ids, kind = [], None
    for line in open(path, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static int (\S+) = (-?\d+);', line)
        if m and kind != 'styleable':
            ids.append((kind, m.group(1), int(m.group(2)) & 0xffffffff))
    return ids


# ---------------------------------------------------------------- resource scan
def scan_res(res_dir, found, ids_from_files):
    for sub in sorted(os.listdir(res_dir)):
        d = os.path.join(res_dir, sub)
        if not os.path.isdir(d):
            continue
        rtype = sub.split('-')[0]
        for f in sorted(os.listdir(d)):
            p = os.path.join(d, f)
            if rtype == 'values':
                if not f.endswith('.xml'):
                    continue
                try:
                    root = ET.parse(p).getroot()
                except ET.ParseError as e:
                    sys.exit('bad values file %s: %s' % (p, e))
                for el in root:
                    name = el.get('name')
                    if name is None:
                        continue
                    tag = el.tag
                    if tag == 'item':
                        tag = el.get('type') or 'item'
                    elif tag in ('string-array', 'integer-array'):
                        tag = 'array'
                    elif tag == 'declare-styleable':
                        for a in el:
                            if a.tag == 'attr' and not a.get('name', '').startswith('android:'):
                                found.add(('attr', a.get('name')))
                        continue
                    found.add((tag, name))
            elif rtype in FILE_TYPES:
                name = f.split('.')[0]
                found.add((rtype, name))
                if f.endswith('.xml'):
                    for i in re.findall(r'@\+id/([\w.]+)', open(p, encoding='utf-8').read()):
                        found.add(('id', i))
                        ids_from_files.add(i)


# ---------------------------------------------------------------- AAR resource fixes for aapt1
def copy_fixed_res(src, dst):
    shutil.copytree(src, dst)
    for dp, _, files in os.walk(dst):
        for f in files:
            if not f.endswith('.xml'):
                continue
            p = os.path.join(dp, f)
            s = open(p, encoding='utf-8').read()
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            t = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', t)
            t = re.sub(r'(<attr)\s+format="[^"]*"\s+(name="android:[^"]+")', r'\1 \2', t)
            t = t.replace('<attr name="android:lStar"/>', '<attr name="android_lStar"/>')
            t = t.replace('android:lStar=', 'app:android_lStar=')
            if 'app:android_lStar=' in t and 'xmlns:app=' not in t:
                t = re.sub(r'(<selector\b)', r'\1 xmlns:app="http://schemas.android.com/apk/res-auto"', t, count=1)
            if '<attr name="android_lStar"/>' in t and 'format="float" name="android_lStar"' not in t:
                t = t.replace('<resources>', '<resources>\n    <attr format="float" name="android_lStar"/>', 1)
            if t != s:
                open(p, 'w', encoding='utf-8').write(t)


# ---------------------------------------------------------------- binary rewriting
def fix_value(buf, off):
    """Res_value at off: size u16, res0 u8, dataType u8, data u32."""
    dtype = buf[off + 3]
    if dtype in (0x01, 0x02, 0x07, 0x08):
        v = struct.unpack_from('<I', buf, off + 4)[0]
        struct.pack_into('<I', buf, off + 4, swap_id(v))


def fix_u32(buf, off):
    struct.pack_into('<I', buf, off, swap_id(struct.unpack_from('<I', buf, off)[0]))


def fix_xml(data):
    buf = bytearray(data)
    htype, hsize, total = struct.unpack_from('<HHI', buf, 0)
    if htype != 0x0003:
        return data
    pos = hsize
    while pos < total:
        ctype, chsize, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype == 0x0180:  # resource map
            for o in range(pos + chsize, pos + csize, 4):
                fix_u32(buf, o)
        elif ctype == 0x0102:  # start element
            ext = pos + chsize
            astart, asize, acount = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(acount):
                fix_value(buf, ext + astart + i * asize + 12)
        elif ctype == 0x0104:  # cdata
            fix_value(buf, pos + chsize + 4)
        pos += csize
    return bytes(buf)


def fix_pool_swap(buf, pool):
    """Swaps strings 0 and 3 (attr and anim) of the package's type string pool."""
    _, hsize, _, count = struct.unpack_from('<HHII', buf, pool)
    if count < 4:
        return
    o0 = struct.unpack_from('<I', buf, pool + hsize)[0]
    o3 = struct.unpack_from('<I', buf, pool + hsize + 12)[0]
    struct.pack_into('<I', buf, pool + hsize, o3)
    struct.pack_into('<I', buf, pool + hsize + 12, o0)


def fix_arsc(data):
    buf = bytearray(data)
    _, hsize, total = struct.unpack_from('<HHI', buf, 0)
    pos = hsize
    while pos < total:
        ctype, chsize, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype == 0x0200:
            pkg_id = struct.unpack_from('<I', buf, pos + 8)[0]
            type_strings = struct.unpack_from('<I', buf, pos + 8 + 4 + 256)[0]
            if pkg_id == 0x7f:
                fix_pool_swap(buf, pos + type_strings)
            p = pos + chsize
            while p < pos + csize:
                t, th, ts = struct.unpack_from('<HHI', buf, p)
                if t in (0x0201, 0x0202) and pkg_id == 0x7f and buf[p + 8] in SWAP:
                    buf[p + 8] = SWAP[buf[p + 8]]
                if t == 0x0201:
                    flags = buf[p + 9]
                    count, estart = struct.unpack_from('<II', buf, p + 12)
                    for i in range(count):
                        if flags & 0x01:  # sparse: u16 index, u16 offset/4
                            eoff = struct.unpack_from('<H', buf, p + th + i * 4 + 2)[0] * 4
                        else:
                            eoff = struct.unpack_from('<I', buf, p + th + i * 4)[0]
                            if eoff == 0xffffffff:
                                continue
                        e = p + estart + eoff
                        esize, eflags = struct.unpack_from('<HH', buf, e)
                        if eflags & 0x0001:  # complex: parent, count, maps
                            fix_u32(buf, e + 8)
                            n = struct.unpack_from('<I', buf, e + 12)[0]
                            m = e + esize
                            for _ in range(n):
                                fix_u32(buf, m)
                                fix_value(buf, m + 4)
                                m += 12
                        else:
                            fix_value(buf, e + esize)
                p += ts
        pos += csize
    return bytes(buf)


def swap_apk(apk):
    tmp = apk + '.tmp'
    with zipfile.ZipFile(apk) as zin, zipfile.ZipFile(tmp, 'w') as zout:
        for info in zin.infolist():
            data = zin.read(info.filename)
            if info.filename == 'resources.arsc':
                data = fix_arsc(data)
            elif info.filename.endswith('.xml'):
                data = fix_xml(data)
            zout.writestr(info, data)
    os.replace(tmp, apk)


def swap_r_source(text):
    return re.sub(r'0x7f0([14])([0-9a-f]{4})', lambda m: '0x7f0%d%s' % (SWAP[int(m.group(1))], m.group(2)), text)


# ---------------------------------------------------------------- main step
def build(root, target, libs):
    res_app = os.path.join(root, 'src/main/res')
    manifest = os.path.join(root, 'src/main/AndroidManifest.xml')
    given = read_given_r(os.path.join(root, 'src/main/java/com/drariro/aizzppt/R.java'))
    work = os.path.join(target, 'android')
    if os.path.isdir(work):
        shutil.rmtree(work)
    os.makedirs(work)

    lib_res, assets, pkgs = [], [], []
    for name, d, pkg in libs:
        pkgs.append(pkg)
        if os.path.isdir(os.path.join(d, 'res')) and any(os.scandir(os.path.join(d, 'res'))):
            dst = os.path.join(work, 'aar-res', name)
            copy_fixed_res(os.path.join(d, 'res'), dst)
            lib_res.append(dst)
        if os.path.isdir(os.path.join(d, 'assets')):
            assets.append(os.path.join(d, 'assets'))
    merged_assets = os.path.join(work, 'assets')
    os.makedirs(merged_assets)
    for a in assets + ([os.path.join(root, 'src/main/assets')] if os.path.isdir(os.path.join(root, 'src/main/assets')) else []):
        shutil.copytree(a, merged_assets, dirs_exist_ok=True)

    found, app_ids = set(), set()
    for r in [res_app] + lib_res:
        if os.path.isdir(r):
            scan_res(r, found, app_ids)
    style_names = {n.replace('.', '_'): n for t, n in found if t == 'style'}

    gen = os.path.join(work, 'gen-res', 'values')
    os.makedirs(gen)
    pub, idx, expected = [], [], []
    for kind, field, rid in given:
        name = style_names.get(field) if kind == 'style' else field
        if name is None or (kind, name) not in found:
            continue
        expected.append((kind, name, rid))
        typ_rid = swap_id(rid)
        pub.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, typ_rid))
        if kind == 'id' and name in app_ids:
            idx.append('    <item type="id" name="%s"/>' % name)
    with open(os.path.join(gen, 'public.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(pub))
    with open(os.path.join(gen, 'ids.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(idx))

    rdir = os.path.join(work, 'r')
    os.makedirs(rdir)
    apk = os.path.join(work, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '--non-constant-id',
           '-M', manifest, '-I', FRAMEWORK, '-S', res_app, '-S', os.path.dirname(gen)]
    for r in lib_res:
        cmd += ['-S', r]
    cmd += ['-A', merged_assets, '--extra-packages', ':'.join(sorted(set(pkgs))), '-J', rdir, '-F', apk]
    res = subprocess.run(cmd, capture_output=True, text=True)
    if res.returncode != 0:
        sys.stderr.write(res.stdout + res.stderr)
        sys.exit('aapt failed')
    swap_apk(apk)

    # library R classes (the app's own R is the given R.java)
    out_src = os.path.join(target, 'generated-sources', 'r')
    if os.path.isdir(out_src):
        shutil.rmtree(out_src)
    for dp, _, files in os.walk(rdir):
        for f in files:
            rel = os.path.relpath(os.path.join(dp, f), rdir)
            if rel.replace(os.sep, '/') == APP_PKG.replace('.', '/') + '/R.java':
                continue
            dst = os.path.join(out_src, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            open(dst, 'w', encoding='utf-8').write(swap_r_source(open(os.path.join(dp, f), encoding='utf-8').read()))

    check_ids(apk, expected)

    cfg = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\n'
                'android_custom_package=%s\n' % (manifest, merged_assets, apk, APP_PKG))


def check_ids(apk, expected):
    out = subprocess.run(['aapt', 'dump', 'resources', apk], capture_output=True, text=True).stdout
    got = {}
    for m in re.finditer(r'spec resource 0x([0-9a-f]{8}) [^:]+:(\w+)/(\S+?):', out):
        got[(m.group(2), m.group(3))] = int(m.group(1), 16)
    bad = [(k, n, hex(r), hex(got.get((k, n), 0))) for k, n, r in expected if got.get((k, n)) != r]
    if bad:
        for b in bad[:30]:
            sys.stderr.write('id mismatch: %s/%s given %s, built %s\n' % b)
        sys.exit('%d resources did not keep their given ids' % len(bad))
    print('android resources: %d given ids kept' % len(expected))
