#!/usr/bin/env python3
"""Development tool: brings paths into the compile set by taking them out of build-exclude.txt.
  tools/include.py [--file EXCLUDE-LIST] PATH...   (paths under src/main/java; a folder ends in /)
A folder line that covers a path is split into lines for its other children. Takes a lock, so that
helpers working side by side can call it at once."""
import fcntl, os, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
java = os.path.join(root, 'src/main/java')
excl = os.path.join(root, 'build-exclude.txt')
args = sys.argv[1:]
if args[:1] == ['--file']:
    excl, args = args[1], args[2:]


def children(folder):
    full = os.path.join(java, folder)
    out = []
    for name in sorted(os.listdir(full)):
        p = folder + name
        out.append(p + '/' if os.path.isdir(os.path.join(full, name)) else p)
    return out


with open(excl + '.lock', 'w') as lock:
    fcntl.flock(lock, fcntl.LOCK_EX)
    lines = open(excl).read().splitlines()
    for path in args:
        path = path.strip()
        if path.endswith('/'):
            lines = [l for l in lines if not (l.startswith(path) and l != path)]
        while True:
            if path in lines:
                lines.remove(path)
                break
            cover = [l for l in lines if l.endswith('/') and not l.startswith('#') and path.startswith(l)]
            if not cover:
                break
            folder = cover[0]
            i = lines.index(folder)
            lines[i:i + 1] = children(folder)
    head = [l for l in lines if l.startswith('#')]
    body = sorted(set(l for l in lines if l and not l.startswith('#')))
    open(excl, 'w').write('\n'.join(head + body) + '\n')
