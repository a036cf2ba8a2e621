"""Recomputes build/excluded-sources.txt: the first-commit source files that do not compile yet.

Starts from the files left out for good, then compiles (`mvn -o compile`) and adds each file the compilers report
an error in, until the build compiles. Run from the project's root; `--from-scratch` forgets the current list first.
"""
import re,subprocess,sys,os
lst='build/excluded-sources.txt'
perm=['com/appsflyer/AppsFlyerLibCore$9.java',
'com/belvara/medcare/interfaces/stepCounterInterface/OnGetStepCounterDataCallback.kt',
'com/belvara/medcare/interfaces/stepCounterInterface/OnRetrofitAPICallCompleted.java',
'com/belvara/medcare/interfaces/stepCounterInterface/StepCounterAPIInterface.kt',
'com/belvara/medcare/interfaces/stepCounterInterface/StepCounterSubscribeCallback.kt',
'com/belvara/medcare/interfaces/WellnessAPIInterface.kt',
'com/belvara/medcare/interfaces/DownloadInterface.kt']
ex=set(perm) if '--from-scratch' in sys.argv else set(l.strip() for l in open(lst) if l.strip()) | set(perm)
first=subprocess.run(['git','rev-list','--max-parents=0','HEAD'],capture_output=True,text=True).stdout.split()[-1]
first_files=set(f[len('src/main/java/'):] for f in subprocess.run(['git','ls-tree','-r','--name-only',first,'src/main/java'],capture_output=True,text=True).stdout.split('\n') if f)
rx=re.compile(re.escape(os.getcwd())+r'/target/build-src/([^:\s]+\.(?:kt|java))')
for it in range(60):
    open(lst,'w').write(''.join(x+'\n' for x in sorted(ex)))
    r=subprocess.run(['mvn','-B','-o','compile'],capture_output=True,text=True)
    out=r.stdout+r.stderr
    open(f'target/update-excluded-{it}.log','w').write(out)
    errs=set()
    for line in out.splitlines():
        if line.startswith('[ERROR]') or line.startswith('e:'):
            m=rx.search(line)
            if m: errs.add(m.group(1))
    added=sorted(e for e in errs if e not in first_files)
    if added:
        print('errors in files that the first commit does not have (mend them, they are never left out):', *added, sep='\n  ')
        sys.exit(1)
    new=errs-ex
    print(it, 'rc',r.returncode,'errfiles',len(errs),'new',len(new),'excluded',len(ex)+len(new),flush=True)
    if r.returncode==0: break
    if not new:
        print('stuck'); print(out[-3000:]); break
    ex|=new
