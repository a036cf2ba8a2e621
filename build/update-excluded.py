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
    new=errs-ex
    print(it, 'rc',r.returncode,'errfiles',len(errs),'new',len(new),'excluded',len(ex)+len(new),flush=True)
    if r.returncode==0: break
    if not new:
        print('stuck'); print(out[-3000:]); break
    ex|=new
